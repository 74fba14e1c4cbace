/*
 * Event that carries a Journey in a public field. No type constants are defined here, so callers
 * supply the type code.
 */
package com.galnoria.app.model.event;

import com.galnoria.app.db.Journey;

public class JourneyEvent extends BaseEvent {

    public Journey journey;

    public JourneyEvent(String errMsg, int type) {
        super(errMsg, type);
    }

    public JourneyEvent(int type) {
        super(type);
    }

    public JourneyEvent() {
    }
}
