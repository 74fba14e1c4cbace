// Stand-in for AMap's com.amap.api.maps.offlinemap.OfflineMapCity.
package com.amap.api.maps.offlinemap;

public class OfflineMapCity extends Region {
    OfflineMapCity(String name, long size) {
        super(name);
        this.size = size;
    }

    public String getCity() {
        return name;
    }
}
