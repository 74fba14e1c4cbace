/*
 * Event with no type constants or fields. Both constructors require a type code from the caller.
 */
package com.galnoria.app.model.event;

public class RidingEvent extends BaseEvent {

    public RidingEvent(String errMsg, int type) {
        super(errMsg, type);
    }

    public RidingEvent(int type) {
        super(type);
    }

}
