package com.galnoria.app.ui.page;

/**
 * EmailRegPageView
 */

public abstract class EmailRegPageView implements PageView {

    /**
     * Animated, not lazy; subclasses supply email, password and createView.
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

    // 邮箱
    public abstract String getEmail();

    // 密码
    public abstract String getPassword();
}
