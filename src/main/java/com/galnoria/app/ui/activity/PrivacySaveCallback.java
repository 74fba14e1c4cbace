/*
 * Save callback for a privacy toggle. When the save fails it shows a network-error toast and sets
 * the toggle's selection to the opposite of checked; on success it does nothing.
 */
package com.galnoria.app.ui.activity;

import android.view.View;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SaveCallback;
import com.galnoria.app.util.ActivityNavigator;

class PrivacySaveCallback extends SaveCallback {

    public PrivacySaveCallback(PrivacySetActivity activity, boolean checked, View toggleView){
        this.activity = activity;
        this.checked = checked;
        this.toggleView = toggleView;
    }

    final PrivacySetActivity activity;
    public boolean checked;
    public View toggleView;

    @Override
    public void done(AVException e) {
        if (e != null) {
            ActivityNavigator.showToast(activity.context, "网络错误,修改失败");
            // With checked true the view becomes deselected, and with checked false it becomes
            // selected.
            toggleView.setSelected(!checked);
        }
    }
}
