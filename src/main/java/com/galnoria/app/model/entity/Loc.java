/*
 * Serializable latitude and longitude pair in public double fields. The no-argument constructor
 * leaves both at 0.0 until callers fill them in.
 */
package com.galnoria.app.model.entity;

import java.io.Serializable;

public class Loc implements Serializable{

    public double lat;
    public double lon;

    public static final long serialVersionUID = 1L;

    public Loc(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public Loc() {
    }
}
