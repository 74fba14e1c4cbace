/*
 * Public-field holder for three region strings: regName, regCode and upCode, each null until
 * assigned.
 */
package com.galnoria.app.model.entity;

public class CityInfo {

    public String regName;
    public String regCode;
    public String upCode;

}
