/*
 * Runs one screen for two flows, chosen by the boolean "findPwd" argument: registering a new
 * account by phone, and resetting a password by SMS code. onCreateView reads the flag, and it
 * drives both the title and the presenter's mode. onEvent dispatches on PhoneRegEvent types.
 * User-action types (request code, register, reset password, finish) start work, and the numeric
 * types that arrive afterwards update the page, the toasts and the loading indicator. Registration
 * checks the SMS code through regService, then stores the phone-to-code pair with PrefsHelper;
 * later attempts for that phone compare against the stored pair instead.
 */
package com.galnoria.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.RequestMobileCodeCallback;
import com.avos.avoscloud.UpdatePasswordCallback;
import com.galnoria.app.model.PhoneRegService;
import com.galnoria.app.model.event.PhoneRegEvent;
import com.galnoria.app.ui.activity.CommonActivity;
import com.galnoria.app.ui.page.PhoneRegPageView;
import com.galnoria.app.ui.screen.PhoneRegPresenter;
import com.galnoria.app.util.ActivityNavigator;
import com.galnoria.app.util.PrefsHelper;

public class PhoneRegFragment extends BaseFragment {
    /**
     * Created in initModel and used only by the registration path; password reset goes through
     * AVUser instead.
     */
    PhoneRegService regService;
    /**
     * Stays false when no arguments are passed, so the fragment then runs in registration mode.
     */
    boolean findPwd = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the host activity's window so that the soft keyboard neither resizes nor pans the
        // layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // findPwd must be read before super.onCreateView so that getTitleRes returns the matching
        // title. The cast requires the host to be a CommonActivity.
        if (bundle != null) {
            findPwd = bundle.getBoolean("findPwd");
            ((CommonActivity) getActivity()).setTitleText(getTitleRes());
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView() {
        ((PhoneRegPageView) presenter).setResetPasswordMode(findPwd);
    }


    @Override
    public void initModel() {
        regService = new PhoneRegService();
    }

    // string resource ids
    @Override
    public int getTitleRes() {
        return findPwd ? 2131099785 : 2131099751;
    }

    @Override
    public PhoneRegPageView createPresenter() {
        return new PhoneRegPresenter();
    }

    /**
     * Loading shown by REQUEST_REG or RESET_PWD is hidden by a later branch: the code mismatch,
     * the reset callback, or types 1001, 1002 and 1006.
     */
    public void onEvent(PhoneRegEvent event) {
        switch (event.type) {
            case PhoneRegEvent.REQUEST_CODE:
                ((PhoneRegPageView) presenter).setSendCodeEnabled(false);
                // The send button is disabled first so that no repeat sends go out while a request
                // is pending. In reset mode the cloud user service sends the code, and its
                // callback restores the button. In registration mode regService is handed the
                // event; type 1004 re-enables the button, while type 1003 starts the countdown
                // instead.
                if (findPwd) {
                    AVUser.requestPasswordResetBySmsCodeInBackground(((PhoneRegPageView) presenter).getPhone(), new RequestMobileCodeCallback() {
                        @Override
                        public void done(AVException e) {
                            // The screen was left before the reply came.
                            if (presenter == null) return;
                            // Success starts the resend countdown; failure re-enables the button
                            // and shows an error toast.
                            if (e == null) {
                                ((PhoneRegPageView) presenter).startCountdown();
                            } else {
                                ((PhoneRegPageView) presenter).setSendCodeEnabled(true);
                                ActivityNavigator.showToast(getActivity(), "网络错误，发送失败");
                            }
                        }
                    });
                } else {
                    regService.sendCode(((PhoneRegPageView) presenter).getPhone(), event);
                }
                break;
            case PhoneRegEvent.REQUEST_REG:
                // The indicator stays up until one of the outcome branches hides it.
                showLoading();
                // If an earlier server check already stored a pair for this phone number (case
                // 1005), the code is compared locally and verifySMS is skipped.
                if (PrefsHelper.hasPref(getContext(), ((PhoneRegPageView) presenter).getPhone())) {
                    // Example: once case 1005 has saved code 1234 for a phone, a later attempt
                    // that enters 1234 calls reg straight away. Entering 5678 instead shows the
                    // wrong-code toast and sends no request.
                    if (PrefsHelper.isPrefEqual(getContext(), ((PhoneRegPageView) presenter).getCode(), ((PhoneRegPageView) presenter).getPhone())) {
                        regService.reg(((PhoneRegPageView) presenter).getPhone(), ((PhoneRegPageView) presenter).getPassword(), true, event);
                    } else {
                        ActivityNavigator.showToast(getContext(), "验证码错误");
                        // No request follows on this path, so the indicator from showLoading has
                        // to be hidden here.
                        dismissLoading();
                    }
                } else {
                    regService.verifySMS(((PhoneRegPageView) presenter).getPhone(), ((PhoneRegPageView) presenter).getCode(), event);
                }
                break;
            case PhoneRegEvent.FINISH:
                getActivity().finish();
                break;
            case PhoneRegEvent.RESET_PWD:
                showLoading();
                // Only the code and the new password are sent; the phone number is not part of
                // this call.
                AVUser.resetPasswordBySmsCodeInBackground(((PhoneRegPageView) presenter).getCode(), ((PhoneRegPageView) presenter).getPassword(), new UpdatePasswordCallback() {
                    @Override
                    public void done(AVException e) {
                        if (presenter == null) return;
                        dismissLoading();
                        if (e == null) {
                            ActivityNavigator.showToast(getContext(), "密码重置成功");
                            // On success the screen closes; on failure it stays open so the user
                            // can try again.
                            getActivity().finish();
                        } else {
                            ActivityNavigator.showToast(getContext(), "密码重置失败");
                        }
                    }
                });
                break;
            case 1003:
                // A new code replaces the one verified earlier for this phone.
                PrefsHelper.savePref(getActivity(), null, ((PhoneRegPageView) presenter).getPhone());
                ActivityNavigator.showToast(getActivity(), "验证码发送成功");
                ((PhoneRegPageView) presenter).startCountdown();
                break;
            // Re-enables the send button and shows the event's error message, or the fallback
            // string resource when errMsg is null.
            case 1004:
                ((PhoneRegPageView) presenter).setSendCodeEnabled(true);
                ActivityNavigator.showToast(getActivity(), event.errMsg == null ? getString(2131099736) : event.errMsg);
                break;
            case 1005:
                // Storing the pair lets later attempts with the same phone number skip server
                // verification (case 2).
                PrefsHelper.savePref(getActivity(), ((PhoneRegPageView) presenter).getCode(), ((PhoneRegPageView) presenter).getPhone());
                // Same registration call as the locally matched path under REQUEST_REG.
                regService.reg(((PhoneRegPageView) presenter).getPhone(), ((PhoneRegPageView) presenter).getPassword(), true, event);
                break;
            case 1001:
                dismissLoading();
                ActivityNavigator.showToast(getActivity(), "注册成功");
                // Clears the current cloud user before the screen closes.
                AVUser.logOut();
                getActivity().finish();
                break;
            // Types 1002 and 1006 are handled the same way: loading is hidden and errMsg, or the
            // fallback string, is shown.
            case 1002:
                dismissLoading();
                ActivityNavigator.showToast(getActivity(), event.errMsg == null ? getString(2131099736) : event.errMsg);
                break;
            case 1006:
                dismissLoading();
                ActivityNavigator.showToast(getActivity(), event.errMsg == null ? getString(2131099736) : event.errMsg);
                break;
            default:
                break;
        }
    }
}
