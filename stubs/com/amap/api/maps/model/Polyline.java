// Stand-in for AMap's com.amap.api.maps.model.Polyline: a line kept in its map's polyline list.
package com.amap.api.maps.model;

import java.util.List;

public class Polyline {
    final List<Polyline> map;
    final PolylineOptions options;

    public Polyline(PolylineOptions options, List<Polyline> map) {
        this.options = options;
        this.map = map;
        map.add(this);
    }

    public List<LatLng> getPoints() {
        return options.points;
    }

    public int getColor() {
        return options.color;
    }

    public void remove() {
        map.remove(this);
    }
}
