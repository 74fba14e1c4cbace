package com.galnoria.app.ui.page;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * PageView
 */

public interface PageView {
    // 创建页面
    View createView(LayoutInflater inflater, ViewGroup container);

    // 是否懒加载
    boolean isLazy();

    // 是否需要动态效果
    boolean isAnimated();

    // 释放页面impl
    void onRelease();
}
