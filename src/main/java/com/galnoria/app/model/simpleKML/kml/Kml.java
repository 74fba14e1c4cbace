/*
 * Root of the tree, holding the single top-level feature that Serializer writes.
 */
package com.galnoria.app.model.simpleKML.kml;

public class Kml {

    private Feature feature;

    public Feature getFeature() {
        return feature;
    }

    public void setFeature(Feature feature) {
        this.feature = feature;
    }
}
