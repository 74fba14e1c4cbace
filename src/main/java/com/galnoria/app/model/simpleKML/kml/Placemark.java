/*
 * One KML Placemark with an optional timestamp, optional extended data and a list of geometries.
 * Serializer skips each part that is left null. When reading, it fills only geometryList.
 */
package com.galnoria.app.model.simpleKML.kml;

import java.util.List;

public class Placemark extends Feature {

    private TimeStamp timePrimitive;
    private ExtendedData extendedData;
    private List<Geometry> geometryList;

    public TimeStamp getTimePrimitive() {
        return timePrimitive;
    }

    public void setTimePrimitive(TimeStamp timePrimitive) {
        this.timePrimitive = timePrimitive;
    }

    public ExtendedData getExtendedData() {
        return extendedData;
    }

    public void setExtendedData(ExtendedData extendedData) {
        this.extendedData = extendedData;
    }

    public List<Geometry> getGeometryList() {
        return geometryList;
    }

    public void setGeometryList(List<Geometry> geometryList) {
        this.geometryList = geometryList;
    }
}
