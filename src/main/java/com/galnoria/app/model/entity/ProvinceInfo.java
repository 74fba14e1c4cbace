/*
 * Region holder with the same three strings as CityInfo, plus childrenSet, a list of CityInfo
 * entries.
 */
package com.galnoria.app.model.entity;

import java.util.List;

public class ProvinceInfo {

    public String regName;

    public String regCode;

    public String upCode;

    public List<CityInfo> childrenSet;

}
