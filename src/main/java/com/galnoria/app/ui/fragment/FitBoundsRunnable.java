/*
 * Moves the map camera so all points added to the fragment's bounds builder are in view, with 30
 * pixels of padding.
 */
package com.galnoria.app.ui.fragment;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLngBounds;

class FitBoundsRunnable implements Runnable {
    final MapTrackFragment fragment;

    FitBoundsRunnable(MapTrackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run () {
        LatLngBounds bounds = fragment.boundsBuilder.build();
        fragment.aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 30));
    }
}
