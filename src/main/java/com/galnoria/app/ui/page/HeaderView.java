package com.galnoria.app.ui.page;

import android.view.View;

/**
 * Headerview
 */

public abstract class HeaderView implements PageView {

    /**
     * Not lazy, not animated. Despite the name this is a PageView, so subclasses must also
     * implement createView.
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

    // 设置提示
    public abstract void setHint(String hint);

    // 设置onclick
    public abstract void setActionListener(View.OnClickListener listener);

    // 标题
    public abstract String getTitle();

    // 内容
    public abstract String getContent();

    // 清零
    public abstract void clear();
}
