/*
 * Empty BaseEvent subtype that has only the implicit no-argument constructor.
 */
package com.galnoria.app.model.event;

public class EmailFindEvent extends BaseEvent {

}
