/*
 * Inflates the map page and holds its map view and bottom bar. The MapLayoutView base reaches both
 * only through the two overridden getters, which return the views looked up once in createView.
 */
package com.galnoria.app.ui.screen;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.amap.api.maps.MapView;
import com.galnoria.app.R;
import com.galnoria.app.ui.page.MapLayoutView;

/**
 * 地图页面
 */

public class MapPage extends MapLayoutView {
    View rootView;

    MapView mapView;
    /**
     * Bottom strip under the map, handed out unchanged by getContainer.
     */
    LinearLayout bottomLayout;


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.page_map, container, false);
        initViews();
        return rootView;
    }

    /**
     * Both views are looked up once here, so getMapView and getContainer return null until
     * createView has run.
     */
    private void initViews() {
        mapView = (MapView) rootView.findViewById(R.id.map_view);
        bottomLayout = (LinearLayout)rootView.findViewById(R.id.map_bottom_layout);
    }

    @Override
    public MapView getMapView() {
        // Returns the same instance on every call until createView inflates again.
        return mapView;
    }

    @Override
    public LinearLayout getContainer() {
        return bottomLayout;
    }
}
