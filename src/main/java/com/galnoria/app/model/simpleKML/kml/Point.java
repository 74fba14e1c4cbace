/*
 * Single-position geometry whose coordinate Serializer writes as the text of a coordinates
 * element.
 */
package com.galnoria.app.model.simpleKML.kml;

public class Point extends Geometry {

    private Coordinate coordinates;

    public Coordinate getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(Coordinate coordinates) {
        this.coordinates = coordinates;
    }
}
