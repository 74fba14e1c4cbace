/*
 * Non-lazy, non-animated base page whose only extra hook is refresh; onRelease is an empty
 * default.
 */
package com.galnoria.app.ui.page;

/**
 * RoadBookListPageView
 */

public abstract class RoadBookListPageView implements PageView {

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

    // 重新刷新页面
    public abstract void refresh();

}
