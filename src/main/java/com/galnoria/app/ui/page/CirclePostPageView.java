package com.galnoria.app.ui.page;

import com.galnoria.app.db.Journey;

import java.util.ArrayList;

/**
 * 支持图片
 */

public abstract class CirclePostPageView implements PageView {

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
     * onRelease and setImagePaths are both empty defaults, so only subclasses that hold resources or
     * show images need to override them.
     */
    @Override
    public void onRelease() {
        // 由具体的子类实现
    }

    // 绑定图片路径
    public void setImagePaths(ArrayList<String> paths) {
    }

    // get keyword
    public abstract String getKeyword();

    // bind journey
    public abstract void bindJourney(Journey journey);

    // bind text
    public abstract void bindText(String text);
}
