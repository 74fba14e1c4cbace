/*
 * Event with type codes REFRESH_LIST, JOURNEY_OK and SHOW_COMMENT (101 to 103), and an AVObject in
 * avObject that stays null until assigned.
 */
package com.galnoria.app.model.event;

import com.avos.avoscloud.AVObject;

public class CircleEvent extends BaseEvent {

    public static final int REFRESH_LIST = 101;
    public static final int JOURNEY_OK = 102;
    public static final int SHOW_COMMENT = 103;

    public CircleEvent() {
    }

    public AVObject avObject;

    public CircleEvent(String errMsg, int type) {
        super(errMsg, type);
    }

    public CircleEvent(int type) {
        super(type);
    }
}
