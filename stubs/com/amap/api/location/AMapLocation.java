// Stand-in for AMap's com.amap.api.location.AMapLocation: an Android fix with AMap's error code
// (0 ok, 12 no location permission) and the address parts the app reads.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    int errorCode;
    String city = "";
    String aoiName = "";

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getCity() {
        return city;
    }

    public String getAoiName() {
        return aoiName;
    }
}
