/*
 * Base page that is lazy but not animated; callers reload its content through the abstract
 * refresh.
 */
package com.galnoria.app.ui.page;

/**
 * RefreshPageView
 */

public abstract class RefreshPageView implements PageView {

    @Override
    public boolean isLazy() {
        return true;
    }

    @Override
    public boolean isAnimated() {
        return false;
    }

    @Override
    public void onRelease() {
        // 由具体的子类实现
    }

    // refresh
    public abstract void refresh();
}
