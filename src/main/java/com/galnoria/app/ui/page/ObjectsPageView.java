package com.galnoria.app.ui.page;

import com.avos.avoscloud.AVObject;

import java.util.List;

/**
 * ObjectsPageView
 */

public abstract class ObjectsPageView implements PageView {

    /**
     * Animated, not lazy; unlike ObjectPageView, setObjects here has no hasAll flag.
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

    // 设置列表
    public abstract void setObjects(List<AVObject> objects);
}
