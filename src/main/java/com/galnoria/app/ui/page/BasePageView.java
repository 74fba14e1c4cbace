/*
 * Abstract base page that is neither lazy nor animated and releases nothing; subclasses supply
 * createView.
 */
package com.galnoria.app.ui.page;

/**
 * BasePage
 */

public abstract class BasePageView implements PageView {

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
}
