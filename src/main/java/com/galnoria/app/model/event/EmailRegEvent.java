/*
 * Event with one type code, REQUEST_REG. It has no no-argument constructor, so a type is always
 * given.
 */
package com.galnoria.app.model.event;

public class EmailRegEvent extends BaseEvent {
    public static final int REQUEST_REG=1;

    public EmailRegEvent(String errMsg, int type) {
        super(errMsg, type);
    }

    public EmailRegEvent(int type) {
        super(type);
    }
}
