package com.galnoria.app.ui.page;

/**
 * PhoneRegPageView
 */

public abstract class PhoneRegPageView implements PageView {

    /**
     * Animated, not lazy. The three field getters, setSendCodeEnabled, setResetPasswordMode and
     * startCountdown are all abstract, so every subclass must implement each one.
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
    public abstract String getPhone();

    // 获取字符串
    public abstract String getCode();

    // 获取字符串
    public abstract String getPassword();

    // enable the send-code button
    public abstract void setSendCodeEnabled(boolean enabled);

    // reset-password mode
    public abstract void setResetPasswordMode(boolean resetPassword);

    // start the countdown
    public abstract void startCountdown();
}
