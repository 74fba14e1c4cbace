/*
 * Immutable longitude, latitude and altitude triple that round-trips through the comma-separated
 * text of a KML coordinates element. The String constructor parses that text, and toString
 * produces it.
 */
package com.galnoria.app.model.simpleKML.kml;

/**
 * A KML coordinate tuple, written "longitude,latitude,altitude".
 */
public class Coordinate {

    private final double longitude;
    private final double latitude;
    private final double altitude;

    public Coordinate(double longitude, double latitude, double altitude) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.altitude = altitude;
    }

    /**
     * Parses "lon,lat" or "lon,lat,alt"; a missing altitude is 0.
     */
    public Coordinate(String tuple) {
        // Trimming first stops surrounding whitespace from breaking the first or last number; "
        // 114.3,30.5 " gives longitude 114.3, latitude 30.5 and altitude 0.
        String[] values = tuple.trim().split(",");
        this.longitude = Double.parseDouble(values[0]);
        this.latitude = Double.parseDouble(values[1]);
        this.altitude = values.length > 2 ? Double.parseDouble(values[2]) : 0;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getAltitude() {
        return altitude;
    }

    @Override
    public String toString() {
        // Always three parts, so an input of lon,lat is written back with altitude 0.0.
        return longitude + "," + latitude + "," + altitude;
    }
}
