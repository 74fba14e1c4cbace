// Stand-in for LeanCloud's com.avos.avoscloud.AVGeoPoint: a latitude/longitude pair; LocalServer
// measures great-circle distances between them (with AMapUtils).
package com.avos.avoscloud;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

public class AVGeoPoint implements Parcelable {
    final double latitude, longitude;

    public AVGeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * LeanCloud's AVGeoPoint has public getters and distanceInKilometersTo; this stub has no
     * getters, and its package-private method uses AMap's line distance.
     */
    double kilometersTo(AVGeoPoint p) {
        return AMapUtils.calculateLineDistance(new LatLng(latitude, longitude), new LatLng(p.latitude, p.longitude)) / 1000.0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeDouble(latitude);
        out.writeDouble(longitude);
    }

    public static final Creator<AVGeoPoint> CREATOR = new Creator<AVGeoPoint>() {
        @Override
        public AVGeoPoint createFromParcel(Parcel in) {
            return new AVGeoPoint(in.readDouble(), in.readDouble());
        }

        @Override
        public AVGeoPoint[] newArray(int size) {
            return new AVGeoPoint[size];
        }
    };
}
