package com.galnoria.app.ui.page;

import com.avos.avoscloud.AVObject;

import java.util.List;

/**
 * ObjectListPageView
 */

public abstract class ObjectListPageView implements PageView {

    /**
     * Animated, not lazy; subclasses implement setObjects and removeObject, including what
     * happens for an out-of-range position.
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

    // set objects
    public abstract void setObjects(List<AVObject> objects);

    // remove the object at position
    public abstract void removeObject(int position);
}
