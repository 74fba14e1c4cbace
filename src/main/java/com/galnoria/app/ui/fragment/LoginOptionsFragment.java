package com.galnoria.app.ui.fragment;

import com.galnoria.app.ui.page.BasePageView;

/**
 * Adds no loading of its own; the page comes entirely from LoginOptionsPage.
 */
public class LoginOptionsFragment extends BaseFragment {

    public LoginOptionsFragment() {}

    @Override
    public int getTitleRes() {
        return 2131099702;
    }

    @Override
    public BasePageView createPresenter() {
        return new com.galnoria.app.ui.screen.LoginOptionsPage();
    }
}
