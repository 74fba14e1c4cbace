package com.galnoria.app.ui.fragment;

import com.galnoria.app.ui.page.RefreshPageView;
import com.galnoria.app.ui.screen.StatusPresenter;

public class StatusFragment extends BaseFragment<RefreshPageView> {
    @Override
    public RefreshPageView createPresenter() {
        return buildPresenter();
    }



    @Override
    public int getTitleRes() {
        return 0;
    }


    public RefreshPageView buildPresenter() {
        return new StatusPresenter();

    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, including the first showing.
        presenter.refresh();
    }
}
