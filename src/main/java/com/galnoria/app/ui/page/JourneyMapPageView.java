/*
 * Base page that draws a Journey on a map and hands its MapView to callers; it is neither lazy nor
 * animated.
 */
package com.galnoria.app.ui.page;

import com.amap.api.maps.MapView;
import com.galnoria.app.db.Journey;

/**
 * JourneyMapPage
 */

public abstract class JourneyMapPageView implements PageView {

    @Override
    public boolean isLazy() {
        return false;
    }

    @Override
    public boolean isAnimated() {
        return false;
    }

    /**
     * Empty default; nothing here releases the MapView.
     */
    @Override
    public void onRelease() {
        // 由具体的子类实现
    }

    // 获取mapview以便于管理
    public abstract MapView getMapView();

    // draw journey
    public abstract void drawJourney(Journey journey);
}
