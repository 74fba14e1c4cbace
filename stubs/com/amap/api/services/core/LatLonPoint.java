// Stand-in for AMap search's com.amap.api.services.core.LatLonPoint.
package com.amap.api.services.core;

/**
 * Unlike AMap's LatLonPoint, this stub is not Parcelable.
 */
public class LatLonPoint {
    final double latitude;
    final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
