/*
 * Sends a password-reset request for the text typed on the page when an EmailFindEvent arrives. A
 * loading indicator covers the request; on success a toast is shown and the hosting activity
 * finished, and on failure the error is shown as a toast.
 */
package com.galnoria.app.ui.fragment;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.RequestPasswordResetCallback;
import com.galnoria.app.model.event.EmailFindEvent;
import com.galnoria.app.ui.page.SearchPageView;
import com.galnoria.app.util.ActivityNavigator;
import com.galnoria.app.util.ErrorMessages;

public class EmailFindFragment extends BaseFragment {

    public EmailFindFragment() {
    }

    @Override
    public int getTitleRes() {
        return 2131099699;
    }

    @Override
    public SearchPageView createPresenter() {
        return new com.galnoria.app.ui.screen.EmailFindPage();
    }

    public void onEvent(EmailFindEvent event) {
        showLoading();
        AVUser.requestPasswordResetInBackground(((SearchPageView) presenter).getQuery(), new RequestPasswordResetCallback() {
            @Override
            public void done(AVException e) {
                // The screen was left before the reply came.
                if (presenter == null) return;
                dismissLoading();
                if(e == null) {
                    ActivityNavigator.showToast(getContext(),"邮件发送成功!");
                    getActivity().finish();
                } else {
                    String errMsg = ErrorMessages.messageFor(e);
                    // ErrorMessages may have no text for this error, so a generic failure message
                    // is used instead.
                    if(errMsg == null) {
                        errMsg = "邮件发送失败!";
                    }
                    ActivityNavigator.showToast(getContext(),errMsg);
                }
            }
        });
    }
}
