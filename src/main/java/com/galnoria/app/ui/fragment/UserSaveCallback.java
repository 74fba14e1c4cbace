package com.galnoria.app.ui.fragment;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SaveCallback;
import com.galnoria.app.ui.page.ProfilePageView;
import com.galnoria.app.util.ActivityNavigator;

/**
 * Shared by the gender, area and avatar saves. Success reloads the profile page and failure shows a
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
            if (fragment.presenter != null) ((ProfilePageView) fragment.presenter).reloadUser();
        } else {
            ActivityNavigator.showToast(fragment.getContext(), "网络错误,修改失败");
        }
    }
}
