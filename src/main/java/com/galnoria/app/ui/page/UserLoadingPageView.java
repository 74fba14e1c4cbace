/*
 * Lazy, animated base page showing users with a loading state; unlike UserListPageView it adds
 * setLoading and is lazy.
 */
package com.galnoria.app.ui.page;

import com.avos.avoscloud.AVUser;

import java.util.List;

/**
 * UserLoadingPageView
 */

public abstract class UserLoadingPageView implements PageView {

    @Override
    public boolean isLazy() {
        return true;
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

    // set loading
    public abstract void setLoading(boolean isLoading);
}
