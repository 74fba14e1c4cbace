/*
 * Status tab whose presenter reloads on every resume, with no custom layout and no title resource.
 * While the tab is visible, it reacts to the shared CircleEvent UI actions by refreshing its list,
 * opening the riding screen or showing a comment dialog.
 */
package com.galnoria.app.ui.fragment;

import com.galnoria.app.R;
import com.galnoria.app.model.event.CircleEvent;
import com.galnoria.app.ui.page.RefreshPageView;
import com.galnoria.app.ui.screen.StatusPresenter;
import com.galnoria.app.ui.widget.CommentDialog;
import com.galnoria.app.util.ActivityNavigator;

public class StatusFragment extends BaseFragment<RefreshPageView> {


    @Override
    public int getTitleRes() {
        return 0;
    }


    @Override
    public RefreshPageView createPresenter() {
        return new StatusPresenter();

    }


    @Override
    public void onResume() {
        super.onResume();
        presenter.refresh();
    }

    /**
     * The rows' 101 to 103, as CircleFragment handles them, while this tab is shown.
     */
    public void onEvent(CircleEvent event) {
        // A hidden instance ignores every event type, whereas CircleFragment drops only its UI
        // types.
        if (!isVisible()) return;
        switch (event.type) {
            case CircleEvent.REFRESH_LIST:
                presenter.refresh();
                break;
            case CircleEvent.JOURNEY_OK:
                ActivityNavigator.startRidingTabActivityWithObject(getContext(), event.avObject);
                break;
            case CircleEvent.SHOW_COMMENT:
                // The dialog is not kept in a field; each event builds and shows a new one.
                new CommentDialog(getContext(), R.style.BottomDialog, event.avObject, null, null).showAbove(getActivity());
                break;
        }
    }
}
