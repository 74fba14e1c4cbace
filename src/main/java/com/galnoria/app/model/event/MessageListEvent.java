/*
 * Event with BIND_OK and ITEM type codes and no payload fields of its own. Its three constructors
 * only pass their arguments to BaseEvent.
 */
package com.galnoria.app.model.event;

public class MessageListEvent extends BaseEvent {

    public static final int BIND_OK=1;
    public static final int ITEM=2;

    public MessageListEvent() {
    }

    public MessageListEvent(String errMsg, int type) {
        super(errMsg, type);
    }

    public MessageListEvent(int type) {
        super(type);
    }

}
