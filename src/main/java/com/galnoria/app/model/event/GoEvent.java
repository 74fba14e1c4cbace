/*
 * Event with GO and MAP type codes and no no-argument constructor, so a type is always set.
 */
package com.galnoria.app.model.event;

public class GoEvent extends BaseEvent{

    public static final int GO=1;
    public static final int MAP=2;
    public GoEvent(String errMsg, int type) {
        super(errMsg, type);
    }

    public GoEvent(int type) {
        super(type);
    }
}
