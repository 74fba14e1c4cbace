/*
 * Animated, non-lazy base page that shows a list of AVUser objects through showUsers; onRelease is
 * an empty default.
 */
package com.galnoria.app.ui.page;

import com.avos.avoscloud.AVUser;

import java.util.List;

/**
 * UserListPage
 */

public abstract class UserListPageView implements PageView {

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

    // show user list
    public abstract void showUsers(List<AVUser> users);
}
