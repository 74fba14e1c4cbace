// Stand-in for AMap's com.amap.api.location.AMapLocationClient: hands on the fixes of Android's
// LocationManager (GPS when the mode is Device_Sensors or GPS comes first, else the network
// provider; at the option's interval), with city and AOI from the Geocoder when the option asks
// for an address. Without location permission it reports one fix with error code 12.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {
    final Context context;
    final LocationManager manager;
    AMapLocationClientOption option = new AMapLocationClientOption();
    AMapLocationListener listener;
    final LocationListener fixes = new LocationListener() {
        @Override
        public void onLocationChanged(Location fix) {
            AMapLocation location = new AMapLocation(fix);
            if (option.needAddress && Geocoder.isPresent()) {
                try {
                    List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                    if (found != null && !found.isEmpty()) {
                        Address address = found.get(0);
                        location.city = address.getLocality() == null ? "" : address.getLocality();
                        location.aoiName = address.getFeatureName() == null ? "" : address.getFeatureName();
                    }
                } catch (IOException ignored) {
                    // the fix goes on without an address
                }
            }
            listener.onLocationChanged(location);
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        String provider = option.gpsFirst || option.locationMode == AMapLocationClientOption.AMapLocationMode.Device_Sensors
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        manager.removeUpdates(fixes);
        try {
            manager.requestLocationUpdates(provider, option.interval, 0, fixes, Looper.getMainLooper());
        } catch (SecurityException e) {
            AMapLocation location = new AMapLocation(new Location(provider));
            location.errorCode = 12;
            listener.onLocationChanged(location);
        }
    }

    public void stopLocation() {
        manager.removeUpdates(fixes);
    }

    public void onDestroy() {
        stopLocation();
    }
}
