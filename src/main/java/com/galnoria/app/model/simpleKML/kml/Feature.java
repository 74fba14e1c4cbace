package com.galnoria.app.model.simpleKML.kml;

/**
 * A KML feature: a Document or a Placemark.
 */
public abstract class Feature {
}
