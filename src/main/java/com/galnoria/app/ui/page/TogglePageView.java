package com.galnoria.app.ui.page;

import android.view.View;

/**
 * TogglePageView
 */

public abstract class TogglePageView implements PageView {

    /**
     * Neither lazy nor animated; callers attach the toggle action through setOnToggleListener.
     */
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

    // Listener
    public abstract void setOnToggleListener(View.OnClickListener listener);

}
