// Stand-in for AMap's com.amap.api.maps.model.BitmapDescriptor: the resource of a marker icon.
package com.amap.api.maps.model;

public class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
