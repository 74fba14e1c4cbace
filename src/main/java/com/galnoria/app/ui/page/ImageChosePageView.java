package com.galnoria.app.ui.page;

import java.util.ArrayList;

/**
 * 支持图片
 */

public abstract class ImageChosePageView implements PageView {

    @Override
    public boolean isLazy() {
        return false;
    }

    @Override
    public boolean isAnimated() {
        return true;
    }

    /**
     * Empty default; setSelectedPaths and addPhoto below are also no-ops until overridden.
     */
    @Override
    public void onRelease() {
        // 由具体的子类实现
    }

    // 绑定选中的图片路径
    public void setSelectedPaths(ArrayList<String> paths) {
    }

    // add a new photo
    public void addPhoto(String path) {

    }
}
