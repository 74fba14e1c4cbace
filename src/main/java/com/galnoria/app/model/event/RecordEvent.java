/*
 * Event with UPLOAD and DELETE type codes that carries a Journey in a public field. The
 * no-argument constructor leaves type at 0.
 */
package com.galnoria.app.model.event;

import com.galnoria.app.db.Journey;

public class RecordEvent extends BaseEvent {

    public static final int UPLOAD=1;
    public static final int DELETE=2;

    public RecordEvent(String errMsg, int type) {
        super(errMsg, type);
    }

    public RecordEvent(int type) {
        super(type);
    }

    public RecordEvent() {
    }

    public Journey journey;
}
