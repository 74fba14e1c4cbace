package com.galnoria.app.ui.page;

/**
 * Not lazy, not animated; the same defaults as BasePageView.
 */
public abstract class PlainPageView implements PageView {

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
        //子页面由具体的子类实现
    }
}
