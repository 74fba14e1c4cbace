/*
 * Shows the privacy toggles page and saves each toggle to the current AVUser. Without a logged-in
 * user, a tap opens login instead. Otherwise the flag under the toggle's key is set to the flipped
 * state and the view shows the new state at once. The user is then saved in the background with a
 * PrivacySaveCallback given the activity, the new value and the view.
 */
package com.galnoria.app.ui.activity;

import android.view.MenuItem;
import android.view.View;

import com.avos.avoscloud.AVUser;
import com.galnoria.app.R;
import com.galnoria.app.ui.page.TogglePageView;
import com.galnoria.app.ui.screen.PrivacyPage;
import com.galnoria.app.util.ActivityNavigator;

public class PrivacySetActivity extends BasePresenterActivity
        implements View.OnClickListener {


    @Override
    public void initViews() {
        super.initViews();
        ((TogglePageView) presenter).setOnToggleListener(this);
    }

    @Override
    public int getTitleRes() {
        return R.string.title_activity_privacy_set;
    }


    @Override
    public TogglePageView createPresenter() {
        return new PrivacyPage();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(final View v) {
        if(AVUser.getCurrentUser() == null){
            ActivityNavigator.startLoginActivity(this);
        }else{
            // Flipped value; for example, a selected toggle gives false. A view with any other id
            // is still flipped and saved, with no field changed.
            final boolean selected = !v.isSelected();
            switch (v.getId()) {
                case R.id.findme_toggle:
                    AVUser.getCurrentUser().put("findMeThrouthNearby", selected);
                    break;
                case R.id.nearby_timeline_toggle:
                    AVUser.getCurrentUser().put("allowNearbyTimeline", selected);
                    break;
            }
            v.setSelected(selected);
            AVUser.getCurrentUser().saveInBackground(new PrivacySaveCallback(this, selected, v));
        }
    }
}
