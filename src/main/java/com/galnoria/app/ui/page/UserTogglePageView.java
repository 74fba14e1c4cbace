package com.galnoria.app.ui.page;

import com.avos.avoscloud.AVUser;

/**
 * UserTogglePage
 */

public abstract class UserTogglePageView implements PageView {

    @Override
    public boolean isLazy() {
        return false;
    }

    /**
     * Animated but not lazy; setFriend and bindUser are left entirely to subclasses.
     */
    @Override
    public boolean isAnimated() {
        return true;
    }

    @Override
    public void onRelease() {
        // 由具体的子类实现
    }

    // 设置是否好友
    public abstract void setFriend(boolean isFriend);

    // 绑定用户数据
    public abstract void bindUser(AVUser user);
}
