/*
 * Event with FINISH and ADD type codes (2 and 3; no code here uses 1) and a list of AVObjects that
 * stays null until a caller assigns it.
 */
package com.galnoria.app.model.event;

import com.avos.avoscloud.AVObject;

import java.util.List;

public class UserInfoEvent extends BaseEvent {


    public static final int FINISH=2;
    public static final int ADD=3;
    public List<AVObject > list;

    public UserInfoEvent() {
    }

    public UserInfoEvent(int type) {
        super(type);
    }

    public UserInfoEvent(String errMsg, int type) {
        super(errMsg, type);
    }
}
