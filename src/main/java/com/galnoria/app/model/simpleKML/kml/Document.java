/*
 * Container feature holding an ordered list of child features; Serializer writes and reads them in
 * list order.
 */
package com.galnoria.app.model.simpleKML.kml;

import java.util.List;

public class Document extends Feature {

    private List<Feature> featureList;

    public List<Feature> getFeatureList() {
        return featureList;
    }

    public void setFeatureList(List<Feature> featureList) {
        this.featureList = featureList;
    }
}
