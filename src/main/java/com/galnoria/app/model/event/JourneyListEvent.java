/*
 * BaseEvent subtype with no fields or constants and only a no-argument constructor.
 */
package com.galnoria.app.model.event;

public class JourneyListEvent extends BaseEvent {

    public JourneyListEvent() {
    }
}
