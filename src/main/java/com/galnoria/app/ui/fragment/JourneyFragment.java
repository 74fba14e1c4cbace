/*
 * Displays a single Journey. createPresenter supplies a JourneyStatsPage as the page view, and
 * initView passes it the Journey parcelable stored under the "journey" argument. It skips that
 * call when the arguments or that entry are missing.
 */
package com.galnoria.app.ui.fragment;

import android.os.Bundle;

import com.galnoria.app.db.Journey;
import com.galnoria.app.ui.page.JourneyPageView;
import com.galnoria.app.ui.screen.JourneyStatsPage;

public class JourneyFragment extends BaseFragment {
    @Override
    public void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            Journey journey = bundle.getParcelable("journey");
            if (journey != null) {
                ((JourneyPageView) presenter).showJourney(journey);
            }
        }
    }

    @Override
    public int getTitleRes() {
        return 0;
    }

    @Override
    public JourneyPageView createPresenter() {
        return new JourneyStatsPage();
    }

}
