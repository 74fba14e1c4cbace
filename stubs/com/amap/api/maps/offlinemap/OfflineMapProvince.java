// Stand-in for AMap's com.amap.api.maps.offlinemap.OfflineMapProvince: its state is its cities'.
package com.amap.api.maps.offlinemap;

import java.util.ArrayList;

/**
 * Lacks AMap's getcompleteCode, pinyin and province-code getters.
 */
public class OfflineMapProvince extends Region {
    final ArrayList<OfflineMapCity> cities = new ArrayList<>();

    OfflineMapProvince(String name) {
        super(name);
    }

    @Override
    void set(int state, int completeCode) {
        super.set(state, completeCode);
        for (OfflineMapCity city : cities) city.set(state, completeCode);
    }

    public String getProvinceName() {
        return name;
    }

    public ArrayList<OfflineMapCity> getCityList() {
        return cities;
    }
}
