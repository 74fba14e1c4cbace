/*
 * Has only the implicit constructor, so type and moto_type are set by assigning the public fields.
 */
package com.galnoria.app.model.event;

public class MotosEvent extends BaseEvent {

    public static final int MOTO_TYPE_ADD=1;
    public static final int MOTO_TYPE_QUERY=2;

    public int moto_type;
}
