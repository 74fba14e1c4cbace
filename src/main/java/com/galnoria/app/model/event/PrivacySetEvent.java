/*
 * Event with NEARBYFIND and REVICEFRIEND type codes. Both constructors require a type, and it has
 * no payload field of its own.
 */
package com.galnoria.app.model.event;

public class PrivacySetEvent extends BaseEvent {
    public PrivacySetEvent(String errMsg, int type) {
        super(errMsg, type);
    }

    public PrivacySetEvent(int type) {
        super(type);
    }

    public static final int NEARBYFIND=1;
    public static final int REVICEFRIEND=2;
}
