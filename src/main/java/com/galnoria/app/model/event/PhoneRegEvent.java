/*
 * Event with four type codes, REQUEST_CODE, REQUEST_REG, FINISH and RESET_PWD (1 to 4), and no
 * payload beyond the fields of BaseEvent.
 */
package com.galnoria.app.model.event;

public class PhoneRegEvent extends BaseEvent {
    public PhoneRegEvent(String errMsg, int type) {
        super(errMsg, type);
    }

    public PhoneRegEvent(int type) {
        super(type);
    }

    public static final int REQUEST_CODE=1;
    public static final int REQUEST_REG=2;
    public static final int FINISH=3;
    public static final int RESET_PWD=4;
}
