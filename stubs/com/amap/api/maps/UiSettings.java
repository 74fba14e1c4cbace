// Stand-in for AMap's com.amap.api.maps.UiSettings.
package com.amap.api.maps;

public class UiSettings {
    /** The stand-in draws no buttons. */
    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
