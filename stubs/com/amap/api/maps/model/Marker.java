// Stand-in for AMap's com.amap.api.maps.model.Marker: a marker kept in its map's marker list.
package com.amap.api.maps.model;

import java.util.List;

public class Marker {
    final List<Marker> map;
    final MarkerOptions options;
    String snippet;

    public Marker(MarkerOptions options, List<Marker> map) {
        this.options = options;
        this.map = map;
        map.add(this);
    }

    public LatLng getPosition() {
        return options.position;
    }

    /** The icon's resource id, 0 for the default icon. */
    public int getIconResId() {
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

    public void hideInfoWindow() {
    }

    public void remove() {
        map.remove(this);
    }
}
