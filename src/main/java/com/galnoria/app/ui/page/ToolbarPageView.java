package com.galnoria.app.ui.page;

import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.galnoria.app.db.Journey;

/**
 * ToolbarPage
 */

public abstract class ToolbarPageView implements PageView {

    /**
     * Not lazy, not animated. Subclasses supply the toolbar, title view and journey tabs, and
     * onRelease stays a no-op unless overridden.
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

    // 获取toolbar
    public abstract Toolbar getToolbar();

    // titleview
    public abstract TextView getTitleView();

    // journey tabs
    public abstract void showJourneyTabs(FragmentManager fragmentManager, Journey journey, AVObject parent);
}
