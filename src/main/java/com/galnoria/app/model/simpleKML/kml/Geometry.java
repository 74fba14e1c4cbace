package com.galnoria.app.model.simpleKML.kml;

/**
 * A KML geometry; the track uses Point only.
 */
public abstract class Geometry {
}
