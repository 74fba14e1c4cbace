// Stand-in for AMap's com.amap.api.location.AMapLocationClientOption.
package com.amap.api.location;

public class AMapLocationClientOption {
    long interval = 2000;
    boolean needAddress = true;
    boolean gpsFirst;
    AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
        this.gpsFirst = gpsFirst;
        return this;
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
        return this;
    }

    /**
     * Only two modes exist here; AMap's enum also has Battery_Saving.
     */
    public enum AMapLocationMode {
        Device_Sensors, Hight_Accuracy
    }
}
