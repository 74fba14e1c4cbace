/*
 * Event with OFFLINEACTIVITY, PRIACYACTIVITY and SCORE type codes (1 to 3) and no payload beyond
 * the fields of BaseEvent.
 */
package com.galnoria.app.model.event;

public class SettingEvent extends BaseEvent {
    public SettingEvent(String errMsg, int type) {
        super(errMsg, type);
    }

    public SettingEvent(int type) {
        super(type);
    }

    public static final int OFFLINEACTIVITY=1;
    public static final int PRIACYACTIVITY=2;
    public static final int SCORE=3;
}
