package com.galnoria.app.ui.page;

import com.avos.avoscloud.AVObject;

import java.util.List;

/**
 * ObjectPageView
 */

public abstract class ObjectPageView implements PageView {

    /**
     * Lazy and animated. setObjects is told whether all pages are loaded, and subclasses
     * also implement refresh and setLoading.
     */
    @Override
    public boolean isLazy() {
        return true;
    }

    @Override
    public boolean isAnimated() {
        return true;
    }

    @Override
    public void onRelease() {
        // 由具体的子类实现
    }

    // refresh
    public abstract void refresh();

    // set objects
    public abstract void setObjects(List<AVObject> objects, boolean hasAll);

    // set loading
    public abstract void setLoading(boolean isLoading);
}
