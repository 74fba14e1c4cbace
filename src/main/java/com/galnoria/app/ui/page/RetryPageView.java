package com.galnoria.app.ui.page;

import android.view.View;

/**
 * RetryPageView
 */

public abstract class RetryPageView implements PageView {

    /**
     * Neither lazy nor animated; callers attach the retry action through setOnRetryListener.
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
    public abstract void setOnRetryListener(View.OnClickListener listener);

}
