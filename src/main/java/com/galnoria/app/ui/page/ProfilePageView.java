package com.galnoria.app.ui.page;

import android.view.View;

/**
 * ProfilePageView
 */

public abstract class ProfilePageView implements PageView {

    /**
     * Not lazy, not animated; subclasses must also implement createView.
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

    // 设置城市
    public abstract void setCity(String city);

    // 设置onclick
    public abstract void setActionListener(View.OnClickListener listener);

    // 昵称
    public abstract String getNickname();

    // 签名
    public abstract String getSignature();

    // 重新读取用户
    public abstract void reloadUser();
}
