/*
 * Event with no constants or fields. Both constructors require a type code from the caller.
 */
package com.galnoria.app.model.event;

public class SendInviteEvent extends BaseEvent {
    public SendInviteEvent(String errMsg, int type) {
        super(errMsg, type);
    }

    public SendInviteEvent(int type) {
        super(type);
    }
}
