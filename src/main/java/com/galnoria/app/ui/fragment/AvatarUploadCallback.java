/*
 * Runs when the avatar file upload finishes. On success it stores the file's URL as profileUrl on
 * the current user and saves the user with the fragment's shared callback. On failure it shows an
 * error toast.
 */
package com.galnoria.app.ui.fragment;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;
import com.galnoria.app.util.ActivityNavigator;

class AvatarUploadCallback extends SaveCallback {
    final ProfileFragment fragment;
    final AVFile file;

    AvatarUploadCallback(ProfileFragment fragment, AVFile file) {
        this.fragment = fragment;
        this.file = file;
    }

    @Override
    public void done(AVException e) {
        if (e == null) {
            // The URL is read only here, after the upload has completed.
            String url = file.getUrl();
            AVUser.getCurrentUser().put("profileUrl", url);
            AVUser.getCurrentUser().saveInBackground(fragment.saveCallback);
        } else {
            ActivityNavigator.showToast(fragment.getContext(), "网络错误,修改失败");
        }
    }
}
