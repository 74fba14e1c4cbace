package com.galnoria.app.ui.fragment;

import com.galnoria.app.R;
import com.galnoria.app.ui.page.BasePageView;
import com.galnoria.app.ui.page.PageView;
import com.galnoria.app.ui.screen.AboutVersionPage;

/**
 * Shows AboutVersionPage inside f_presenter_test. Override createPresenter to host a different
 * page.
 */
public class PresenterFragment extends BaseFragment {

	public PresenterFragment() {
	}

	@Override
	public PageView createPageView() {
		return createPresenter();
	}

	@Override
	public int getLayoutId() {
		return R.layout.f_presenter_test;
	}

	public BasePageView createPresenter() {
		return new AboutVersionPage();
	}

}
