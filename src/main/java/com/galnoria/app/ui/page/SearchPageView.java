/*
 * Animated, non-lazy base page that hands its query text to callers through getQuery.
 */
package com.galnoria.app.ui.page;

/**
 * SearchPageView
 */

public abstract class SearchPageView implements PageView {

    @Override
    public boolean isLazy() {
        return false;
    }

    @Override
    public boolean isAnimated() {
        return true;
    }

    @Override
    public void onRelease() {
        // 由具体的子类实现
    }

    // get query
    public abstract String getQuery();
}
