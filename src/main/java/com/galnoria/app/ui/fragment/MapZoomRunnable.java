/*
 * Sets the fragment's map camera to zoom level 15 without animation; it is posted one second after
 * map setup.
 */
package com.galnoria.app.ui.fragment;

import com.amap.api.maps.CameraUpdateFactory;

class MapZoomRunnable implements Runnable {
    final MapTrackFragment fragment;

    MapZoomRunnable(MapTrackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run () {
        fragment.aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
    }
}
