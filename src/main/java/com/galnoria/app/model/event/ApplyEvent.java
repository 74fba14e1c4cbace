/*
 * BaseEvent subtype with no fields or constants of its own and only a no-argument constructor.
 */
package com.galnoria.app.model.event;

public class ApplyEvent extends BaseEvent {
    public ApplyEvent() {
    }
}
