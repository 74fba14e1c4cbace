/*
 * Name and key pair with an int type that should be TYPE_CITY or TYPE_PROVINCE. The two-argument
 * constructor leaves type at 0, which is neither.
 */
package com.galnoria.app.model.entity;

public class FilterItem {
    public String name;
    public String key;

    public int type;

    public static final int TYPE_CITY = 1;
    public static final int TYPE_PROVINCE = 2;

    public FilterItem(String name, String key) {
        this.name = name;
        this.key = key;
    }

    public FilterItem(String name, String key, int type) {
        this.name = name;
        this.key = key;
        this.type = type;
    }

    @Override
    public String toString() {
        // Returns the name alone, so any widget that shows an item through toString displays only
        // its name.
        return name;
    }
}
