/*
 * Event with one ITEM type code. Its value 1 is also used by other event classes, so the event
 * class is what tells these codes apart.
 */
package com.galnoria.app.model.event;

public class FriendListEvent extends BaseEvent {

    public FriendListEvent(String errMsg, int type) {
        super(errMsg, type);
    }

    public FriendListEvent(int type) {
        super(type);
    }

    public static final int ITEM = 1;


    public FriendListEvent() {
    }
}
