/*
 * Event with a single CLICK type code. Any payload goes in the number or object fields of
 * BaseEvent.
 */
package com.galnoria.app.model.event;

public class FriendCountEvent  extends BaseEvent{

    public FriendCountEvent(String errMsg, int type) {
        super(errMsg, type);
    }

    public FriendCountEvent(int type){
        super(type);
    }
    public static final int CLICK = 1;

    public FriendCountEvent() {
    }
}
