// Part of the stand-in for AMap's offline maps (com.amap.api.maps.offlinemap): what a province and
// a city share. States as AMap's: 0 loading, 2 waiting, 3 paused, 4 done, 6 not downloaded.
package com.amap.api.maps.offlinemap;

abstract class Region {
    final String name;
    long size;
    int state = 6;
    int completeCode;

    Region(String name) {
        this.name = name;
    }

    void set(int state, int completeCode) {
        this.state = state;
        this.completeCode = completeCode;
    }

    public long getSize() {
        return size;
    }

    public int getState() {
        return state;
    }
}
