/*
 * Holds a Placemark's Data pairs, which Serializer writes in list order.
 */
package com.galnoria.app.model.simpleKML.kml;

import java.util.List;

public class ExtendedData {

    private List<Data> dataList;

    public List<Data> getDataList() {
        return dataList;
    }

    public void setDataList(List<Data> dataList) {
        this.dataList = dataList;
    }
}
