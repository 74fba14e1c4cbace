package com.galnoria.app.ui.fragment;

import com.galnoria.app.ui.page.PageView;
import com.galnoria.app.ui.page.PlainPageView;

/**
 * Adds no loading of its own; the page comes entirely from LoginOptionsPage.
 */
public class LoginOptionsFragment extends BaseFragment {

    public LoginOptionsFragment() {}

    @Override
    public PageView createPresenter() {
        return newPresenter();
    }

    @Override
    public int getTitleRes() {
        return 2131099702;
    }

    public PlainPageView newPresenter() {
        return new com.galnoria.app.ui.screen.LoginOptionsPage();
    }
}
