/*
 * Holds the text of a TimeStamp's when element, written unchanged.
 */
package com.galnoria.app.model.simpleKML.kml;

public class TimeStamp {

    private String when;

    public String getWhen() {
        return when;
    }

    public void setWhen(String when) {
        this.when = when;
    }
}
