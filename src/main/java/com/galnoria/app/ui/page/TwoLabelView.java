/*
 * Animated, non-lazy base page that exposes two strings, a primary and a secondary, both read back
 * from subclasses.
 */
package com.galnoria.app.ui.page;

/**
 * TwoLabelPage
 */

public abstract class TwoLabelView implements PageView {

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

    // get string
    public abstract String getPrimaryText();

    // get secondary string
    public abstract String getSecondaryText();
}
