/*
 * Handles the buttons of a map marker's menu in NoteMakeActivity. Start and end change the
 * marker's icon and snippet and register it with the activity through setRouteMarker. Through only
 * restyles the marker, and remove takes it off the map and out of activity.markers. Every click,
 * whether or not the button is known, clears activity.markerMenuShowing.
 */
package com.galnoria.app.ui.fragment;

import android.view.View;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.galnoria.app.R;
import com.galnoria.app.ui.activity.NoteMakeActivity;

/**
 * Marker窗口点击监听
 */
public class MarkerActionListener implements View.OnClickListener {

    final NoteMakeActivity activity;
    Marker marker;

    public MarkerActionListener(NoteMakeActivity activity, Marker marker) {
        this.activity = activity;
        this.marker = marker;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.marker_btn_start:
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.start));
                marker.setSnippet("start");
                marker.hideInfoWindow();
                activity.setRouteMarker("start", marker);
                break;
            case R.id.marker_btn_end:
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.finish));
                marker.setSnippet("end");
                marker.hideInfoWindow();
                activity.setRouteMarker("end", marker);
                break;
            case R.id.marker_btn_through:
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.through));
                marker.setSnippet("through");
                marker.hideInfoWindow();
                // A through point is marked only by its icon and snippet; the activity is not told
                // about it.
                break;
            case R.id.marker_btn_remove:
                marker.remove();
                activity.markers.remove(marker);
                break;
            default:
                break;
        }
        activity.markerMenuShowing = false;
    }

}
