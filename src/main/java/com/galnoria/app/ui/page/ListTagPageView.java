package com.galnoria.app.ui.page;

import java.util.ArrayList;

/**
 * 支持标签
 */

public abstract class ListTagPageView implements PageView {

    @Override
    public boolean isLazy() {
        return false;
    }

    @Override
    public boolean isAnimated() {
        return true;
    }

    /**
     * Empty default; setTags and setTag below are also no-ops until overridden.
     */
    @Override
    public void onRelease() {
        // 由具体的子类实现
    }

    // 绑定tags
    public void setTags(ArrayList<String> tags) {
    }

    // set tag
    public void setTag(String tag) {

    }
}
