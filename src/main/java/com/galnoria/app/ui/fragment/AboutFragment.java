package com.galnoria.app.ui.fragment;

import com.galnoria.app.R;
import com.galnoria.app.ui.page.BasePageView;
import com.galnoria.app.ui.screen.AboutVersionPage;

/**
 * Shows AboutVersionPage under the title f_presenter_test. Override createPresenter to host a
 * different page.
 */
public class AboutFragment extends BaseFragment {

	public AboutFragment() {
	}

	@Override
	public int getTitleRes() {
		return R.string.f_presenter_test;
	}

	public BasePageView createPresenter() {
		return new AboutVersionPage();
	}

}
