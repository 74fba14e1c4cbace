/*
 * Event with FINISH, ADD and REFRESH type codes. It has no constructor taking errMsg, so errMsg
 * stays null unless assigned.
 */
package com.galnoria.app.model.event;

public class MotoListEvent extends BaseEvent {


    public static final int FINISH=1;
    public static final int ADD=2;
    public static final int REFRESH=3;

    public MotoListEvent() {
    }

    public MotoListEvent(int type) {
        super(type);
    }

}
