package com.galnoria.app.ui.page;

/**
 * TitlePageView
 */

public abstract class TitlePageView implements PageView {

    /**
     * Animated, not lazy; subclasses supply title, subtitle and createView.
     */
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

    // 标题
    public abstract String getTitle();

    // 副标题
    public abstract String getSubtitle();
}
