// Stand-in for LeanCloud's com.avos.avoscloud.AVGeoPoint: a latitude/longitude pair; LocalServer
// measures great-circle distances between them.
package com.avos.avoscloud;

import android.os.Parcel;
import android.os.Parcelable;

public class AVGeoPoint implements Parcelable {
    final double latitude, longitude;

    public AVGeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** Haversine distance on a sphere of the Earth's mean radius. */
    double kilometersTo(AVGeoPoint p) {
        double dLat = Math.toRadians(p.latitude - latitude), dLng = Math.toRadians(p.longitude - longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(latitude)) * Math.cos(Math.toRadians(p.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371.0 * Math.asin(Math.min(1, Math.sqrt(h)));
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
