/*
 * Backs a screen whose page is a SettingsPage. onResume rebinds the current user to the page each
 * time the screen comes back to the foreground. onEvent maps SettingEvent types to navigation, to
 * opening this app's store page, or to closing the screen. Type 1001 hides loading and finishes
 * the activity; type 1002 hides loading and shows the error.
 */
package com.galnoria.app.ui.fragment;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.galnoria.app.model.event.SettingEvent;
import com.galnoria.app.ui.page.DefaultPageView;
import com.galnoria.app.ui.screen.SettingsPage;
import com.galnoria.app.util.ActivityNavigator;

import java.util.List;

public class SettingFragment extends BaseFragment {

    @Override
    public int getTitleRes() {
        return 2131099762;
    }

    @Override
    public DefaultPageView createPresenter() {
        return new SettingsPage();
    }

    @Override
    public void onResume() {
        // bindUser runs on every resume, not only at creation, so the page is refreshed after
        // returning from the screens it opens.
        super.onResume();
        ((SettingsPage) presenter).bindUser();
    }

    public void onEvent(SettingEvent event) {
        switch (event.type) {
            case SettingEvent.OFFLINEACTIVITY:
                ActivityNavigator.startOffLineMapActivity(getActivity());
                break;
            case SettingEvent.PRIACYACTIVITY:
                ActivityNavigator.startPrivacySetActivity(getActivity());
                break;
            case SettingEvent.SCORE:

                Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                // Checking for a handler first keeps startActivity from throwing
                // ActivityNotFoundException when no store is installed; an empty list leads to the
                // toast instead.
                List<ResolveInfo> markets = getActivity().getPackageManager().queryIntentActivities(it, 0);
                if (markets != null && markets.size() != 0) {
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(it);
                } else {
                    ActivityNavigator.showToast(getActivity(), "手机未安装应用市场");
                }
                break;
            case 1001:
                dismissLoading();
                getActivity().finish();
                break;
            // A null errMsg falls back to a string resource.
            case 1002:
                dismissLoading();
                ActivityNavigator.showToast(getActivity(), event.errMsg == null ? getString(2131099736) : event.errMsg);
                break;
        }
    }
}
