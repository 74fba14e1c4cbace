package com.galnoria.app.ui.page;

/**
 * SettingsPageView
 */

public abstract class SettingsPageView implements PageView {

    /**
     * Animated, not lazy. The three label getters, setChecked, setVisible and save are all
     * abstract, so every subclass must implement each one.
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

    // 获取字符串
    public abstract String getFirstLabel();

    // 获取字符串
    public abstract String getSecondLabel();

    // 获取字符串
    public abstract String getThirdLabel();

    // set checked
    public abstract void setChecked(boolean checked);

    // set visible
    public abstract void setVisible(boolean visible);

    // save
    public abstract void save();
}
