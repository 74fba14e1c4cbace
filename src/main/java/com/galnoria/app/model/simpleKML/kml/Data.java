/*
 * Plain holder for one name and value pair. Serializer writes the name as an attribute and the
 * value as element text, which is empty when the value is null.
 */
package com.galnoria.app.model.simpleKML.kml;

/**
 * A named value of ExtendedData: {@code <Data name="..."><value>...</value></Data>}.
 */
public class Data {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
