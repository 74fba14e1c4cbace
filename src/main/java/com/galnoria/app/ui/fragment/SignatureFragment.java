/*
 * Edits one text field of the current cloud user, either "signature" or "nickname", as chosen by
 * the "signature" argument. onCreateView reads the starting text and the flag, and initView hands
 * both to the input page. The toolbar action reads the edited text back, writes it to the chosen
 * field and saves in the background. saveCallback then closes the screen on success or shows a
 * failure toast.
 */
package com.galnoria.app.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;
import com.galnoria.app.ui.page.TextInputView;
import com.galnoria.app.ui.screen.InputPage;
import com.galnoria.app.util.ActivityNavigator;

public class SignatureFragment extends BaseFragment {
    String text;
    boolean isSignature;

    /**
     * One callback is shared by every save. getActivity is checked because the fragment may no
     * longer be attached when the reply arrives.
     */
    SaveCallback saveCallback = new SaveCallback() {
        @Override
        public void done(AVException e) {
            if (e == null) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            } else {
                ActivityNavigator.showToast(getContext(), "网络错误,修改失败");
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            text = bundle.getString("text");
            // The default is the field's current value, false, so a missing key means the nickname
            // is edited.
            isSignature = bundle.getBoolean("signature", isSignature);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        ((TextInputView) presenter).setText(text, isSignature);
    }

    @Override
    public int getTitleRes() {
        return 2131099796;
    }

    @Override
    public TextInputView createPresenter() {
        return new InputPage();
    }

    @Override
    public int getMenuResId() {
        return 2131558406;
    }

    @Override
    public void onToolbarAction() {
        String text = ((TextInputView) presenter).getText();
        // TextUtils.isEmpty rejects null and "", but text made only of spaces is still saved.
        if (TextUtils.isEmpty(text)) {
            ActivityNavigator.showToast(getContext(), "请输入内容!");
        } else {
            if (isSignature) {
                AVUser.getCurrentUser().put("signature", text);
            } else {
                AVUser.getCurrentUser().put("nickname", text);
            }
            // put only changes the local user object; saveInBackground sends it, and saveCallback
            // handles the reply.
            AVUser.getCurrentUser().saveInBackground(saveCallback);
        }
    }
}
