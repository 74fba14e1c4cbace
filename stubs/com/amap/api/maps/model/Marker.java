// Stand-in for AMap's com.amap.api.maps.model.Marker: a marker kept in its map's marker list.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.List;

public class Marker {
    final List<Marker> map;
    final MarkerOptions options;
    final AMap aMap;
    String snippet;

    public Marker(MarkerOptions options, List<Marker> map, AMap aMap) {
        this.options = options;
        this.map = map;
        this.aMap = aMap;
        map.add(this);
    }

    public LatLng getPosition() {
        return options.position;
    }

    /** The icon's resource id, 0 for the default icon. */
    public int getIconResId() {
        // A stub-only getter; AMap's Marker has no such method.
        return options.icon == null ? 0 : options.icon.resId;
    }

    public void setIcon(BitmapDescriptor icon) {
        options.icon = icon;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void showInfoWindow() {
        aMap.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        aMap.hideInfoWindow(this);
    }

    public void remove() {
        hideInfoWindow();
        map.remove(this);
    }
}
