/*
 * Animated, non-lazy base page showing a list of users and a count, each passed in through its own
 * setter.
 */
package com.galnoria.app.ui.page;

import com.avos.avoscloud.AVUser;

import java.util.List;

/**
 * UserCountPageView
 */

public abstract class UserCountPageView implements PageView {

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

    // set users
    public abstract void setUsers(List<AVUser> users);

    // set count
    public abstract void setCount(int count);
}
