package com.galnoria.app.ui.fragment;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SaveCallback;
import com.galnoria.app.ui.page.HeaderView;
import com.galnoria.app.util.ActivityNavigator;

/**
 * Shared by the gender, area and avatar saves. Success clears the header view and failure shows a
 * toast.
 */
class UserSaveCallback extends SaveCallback {
    final ProfileFragment fragment;

    UserSaveCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(AVException e) {
        if (e == null) {
            // The main screen may have been left before the save returned.
            if (fragment.presenter != null) ((HeaderView) fragment.presenter).clear();
        } else {
            ActivityNavigator.showToast(fragment.getContext(), "网络错误,修改失败");
        }
    }
}
