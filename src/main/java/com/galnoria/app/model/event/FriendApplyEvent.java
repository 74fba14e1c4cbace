/*
 * Event with a single ITEM_CLICK type code and no payload beyond the fields of BaseEvent.
 */
package com.galnoria.app.model.event;

public class FriendApplyEvent extends BaseEvent {

    public FriendApplyEvent(String errMsg, int type) {
        super(errMsg, type);
    }

    public FriendApplyEvent(int type) {
        super(type);
    }

    public static final int ITEM_CLICK = 1;


    public FriendApplyEvent() {
    }
}
