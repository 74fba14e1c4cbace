/*
 * Base page that is animated but not lazy and has an empty onRelease; subclasses supply
 * createView.
 */
package com.galnoria.app.ui.page;

/**
 * DefaultPage
 */

public abstract class DefaultPageView implements PageView {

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
}
