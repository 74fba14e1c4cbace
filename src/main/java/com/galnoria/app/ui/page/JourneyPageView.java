/*
 * Base page that shows one Journey; it is neither lazy nor animated and releases nothing by
 * default.
 */
package com.galnoria.app.ui.page;

import com.galnoria.app.db.Journey;

/**
 * JourneyPage
 */

public abstract class JourneyPageView implements PageView {

    @Override
    public boolean isLazy() {
        return false;
    }

    @Override
    public boolean isAnimated() {
        return false;
    }

    @Override
    public void onRelease() {
        // 由具体的子类实现
    }

    // show journey
    public abstract void showJourney(Journey journey);
}
