/*
 * Animated, non-lazy base page that pairs a MapView with a LinearLayout container, both returned
 * by subclasses.
 */
package com.galnoria.app.ui.page;

import android.widget.LinearLayout;

import com.amap.api.maps.MapView;

/**
 * MapLayoutPage
 */

public abstract class MapLayoutView implements PageView {

    @Override
    public boolean isLazy() {
        return false;
    }

    @Override
    public boolean isAnimated() {
        return true;
    }

    /**
     * No-op; neither the MapView nor the container is released here.
     */
    @Override
    public void onRelease() {
        // 由具体的子类实现
    }

    // 获取mapview以便于管理
    public abstract MapView getMapView();

    // 获取container
    public abstract LinearLayout getContainer();
}
