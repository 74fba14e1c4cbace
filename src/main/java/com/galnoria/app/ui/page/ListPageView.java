package com.galnoria.app.ui.page;

import com.galnoria.app.db.Journey;

import java.util.ArrayList;

/**
 * 支持标签
 */

public abstract class ListPageView implements PageView {

    /**
     * Lazy loading off, animation on.
     */
    @Override
    public boolean isLazy() {
        return false;
    }

    @Override
    public boolean isAnimated() {
        return true;
    }

    /**
     * onRelease and setTags are both empty defaults, so only subclasses that hold resources or
     * show tags need to override them.
     */
    @Override
    public void onRelease() {
        // 由具体的子类实现
    }

    // 绑定tags
    public void setTags(ArrayList<String> tags) {
    }

    // get keyword
    public abstract String getKeyword();

    // bind journey
    public abstract void bindJourney(Journey journey);

    // bind text
    public abstract void bindText(String text);
}
