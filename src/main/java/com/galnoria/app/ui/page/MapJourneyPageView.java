/*
 * Map page that shows a Journey, like JourneyMapPageView but animated; subclasses supply the
 * MapView and showJourney.
 */
package com.galnoria.app.ui.page;

import com.amap.api.maps.MapView;
import com.galnoria.app.db.Journey;

/**
 * MapJourneyPageView
 */

public abstract class MapJourneyPageView implements PageView {

    @Override
    public boolean isLazy() {
        return false;
    }

    @Override
    public boolean isAnimated() {
        return true;
    }

    /**
     * Empty default, so the MapView is not released here.
     */
    @Override
    public void onRelease() {
        // 由具体的子类实现
    }

    // 获取mapview以便于管理
    public abstract MapView getMapView();

    // draw journey
    public abstract void showJourney(Journey journey);
}
