/*
 * Builds the phone sign-up form and turns its button taps into PhoneRegEvents on the default
 * EventBus, after checking the input locally. createView inflates the layout and binds every view,
 * so each other method depends on it having run first. The host answers through the page methods:
 * startCountdown and setSendCodeEnabled drive the send-code button, the getters hand back the raw
 * field text, and setResetPasswordMode turns the same form into a password reset form with a
 * confirm field.
 */
package com.galnoria.app.ui.screen;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnoria.app.R;
import com.galnoria.app.model.event.PhoneRegEvent;
import com.galnoria.app.ui.fragment.RegisterFragment;
import com.galnoria.app.ui.page.PhoneRegPageView;
import com.galnoria.app.util.ActivityNavigator;
import com.galnoria.app.util.ValidationUtils;

import de.greenrobot.event.EventBus;

/**
 * Posts PhoneRegEvent type 1 to send a code, type 2 to submit, and type 4 to submit in
 * password-confirm mode. setResetPasswordMode(true) switches to that mode.
 */
public class PhoneRegPresenter extends PhoneRegPageView
        implements View.OnClickListener {

    /**
     * Root of the inflated layout; every view lookup and every Context used for toasts comes from
     * it.
     */
    View rootView;
    RelativeLayout phoneSection;
    LinearLayout codeSection, passwordSection, confirmSection;
    EditText phoneEdit, codeEdit, passwordEdit, confirmEdit;
    TextView sendCodeButton, submitButton, loginButton;
    View confirmDivider;
    /**
     * This stays false until setResetPasswordMode(true). It decides whether submit also checks the
     * second password field.
     */
    boolean passwordConfirmMode = false; // 是否二次密码确认

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_phone,container,false);
        // Must follow the inflate, because initViews looks everything up under rootView.
        initViews();
        return rootView;
    }

    public void initViews() {
        phoneSection = (RelativeLayout) rootView.findViewById(R.id.item_phone);
        codeSection = (LinearLayout) rootView.findViewById(R.id.item_code);
        passwordSection = (LinearLayout) rootView.findViewById(R.id.item_password);
        // The confirm row and its edit text are bound here even when hidden, because
        // setResetPasswordMode(true) may show them later.
        confirmSection = (LinearLayout) rootView.findViewById(R.id.item_password_again);
        confirmEdit = (EditText) rootView.findViewById(R.id.tv_password_again);

        // Each of the four rows gets its own asynchronous blur of radius 8, so the effect may land
        // after createView has already returned.
        jp.wasabeef.blurry.Blurry.with(rootView.getContext()).radius(8).async().onto(phoneSection);
        jp.wasabeef.blurry.Blurry.with(rootView.getContext()).radius(8).async().onto(codeSection);
        jp.wasabeef.blurry.Blurry.with(rootView.getContext()).radius(8).async().onto(passwordSection);
        jp.wasabeef.blurry.Blurry.with(rootView.getContext()).radius(8).async().onto(confirmSection);

        sendCodeButton = (TextView) rootView.findViewById(R.id.retrieve_button);
        phoneEdit = (EditText) rootView.findViewById(R.id.tv_phone);
        codeEdit = (EditText) rootView.findViewById(R.id.tv_code);
        passwordEdit = (EditText) rootView.findViewById(R.id.tv_password);
        submitButton = (TextView) rootView.findViewById(R.id.tv_submit);
        loginButton = (TextView) rootView.findViewById(R.id.item_login);
        // 发送验证码
        sendCodeButton.setOnClickListener(this);
        // 提交
        submitButton.setOnClickListener(this);
        // 登录
        loginButton.setOnClickListener(this);
        // 登录
        loginButton.setOnClickListener(this);
        // confirmDivider is only used by setResetPasswordMode. It has to be bound before that is
        // called.
        confirmDivider = rootView.findViewById(R.id.confirm_divider);
    }

    @Override
    public void onClick(View v) {
        // 验证手机号码
        final String phone = phoneEdit.getText().toString();
        switch (v.getId()) {
            case R.id.retrieve_button: // 发送验证码按钮
                // Sending a code only requires a non-empty number, while submit demands exactly 11
                // characters; "12345" passes here but is rejected on submit.
                boolean result = validateNotEmpty(rootView.getContext().getString(
                        R.string.validate_phone_empty),phone);
                if (result) {
                    // The event carries only its type; whoever handles it must read the number
                    // through getPhone.
                    EventBus.getDefault().post(new PhoneRegEvent(PhoneRegEvent.REQUEST_CODE));
                }
                break;
            case R.id.item_login:
                ActivityNavigator.startCommonActivity(rootView.getContext(),
                        RegisterFragment.class.getName());
                break;
            case R.id.tv_submit:
                final Context context = rootView.getContext();
                // 验证码
                final String code = codeEdit.getText().toString();
                // 密码
                final String password = passwordEdit.getText().toString();
                // 验证输入
                if (phone.length() != 11) ActivityNavigator.showToast(context,
                        context.getString(R.string.validate_phone_empty));
                else if (TextUtils.isEmpty(code)) ActivityNavigator.showToast(context,
                        context.getString(R.string.validate_sms_code));
                else if (!ValidationUtils.isPassword(password)) ActivityNavigator.showToast(context,
                        context.getString(R.string.validate_password_not_empty));
                else {
                    // In reset mode the confirm field is checked for format before equality, so
                    // two entries that each pass isPassword but differ get the mismatch toast, and
                    // only a match posts RESET_PWD instead of REQUEST_REG.
                    if (passwordConfirmMode) {
                        // 再次密码确认
                        String confirmPassword = confirmEdit.getText().toString();
                        if (!ValidationUtils.isPassword(confirmPassword)) ActivityNavigator.showToast(context,
                                context.getString(R.string.validate_password_confirm));
                        else if (!password.equals(confirmPassword)) ActivityNavigator.showToast(context,
                                "2次密码不一致!");
                        else EventBus.getDefault().post(new PhoneRegEvent(PhoneRegEvent.RESET_PWD));
                    }
                    else EventBus.getDefault().post(new PhoneRegEvent(PhoneRegEvent.REQUEST_REG));
                }

                break;
        }
    }

    public boolean validateNotEmpty(String message, String target) {
        // TextUtils.isEmpty treats null and "" alike, so both show the message and return false.
        if (!TextUtils.isEmpty(target)) return true;
        ActivityNavigator.showToast(rootView.getContext(), message);
        return false;
    }

    // 倒计时
    @Override
    public void startCountdown() {
        // Runs for 60 seconds with a tick each second; the label shows whole seconds left by
        // integer division, so 42500 ms remaining reads "42秒".
        new CountDownTimer(60000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeButton.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                // When the timer finishes, the label is restored and the button re-enabled. While
                // it counts, the enabled state is whatever setSendCodeEnabled last set.
                sendCodeButton.setText(R.string.validate_obtain_sms_code);
                sendCodeButton.setEnabled(true);
            }
        }.start();
    }

    @Override
    public void setSendCodeEnabled(boolean value) {
        sendCodeButton.setEnabled(value);
    }

    @Override
    public String getPhone() {
        // The getters return the current field text untouched, with no trimming or validation, so
        // an empty field yields "".
        return phoneEdit.getText().toString();
    }

    @Override
    public String getCode() {
        return codeEdit.getText().toString();
    }

    @Override
    public String getPassword() {
        return passwordEdit.getText().toString();
    }


    // 忘记密码模式
    @Override
    public void setResetPasswordMode(boolean value) {
        // Passing false only clears the flag; it does not hide views that an earlier true call
        // made visible.
        passwordConfirmMode = value;
        if (value) {
            confirmDivider.setVisibility(View.VISIBLE);
            confirmSection.setVisibility(View.VISIBLE);
            // The submit button's existing LayoutParams object is changed in place to anchor it
            // below the confirm row.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) submitButton.getLayoutParams();
            params.addRule(RelativeLayout.BELOW, R.id.item_password_again);
            passwordEdit.setHint(R.string.enter_new_password);
            submitButton.setText(R.string.complete);
            // GONE frees the login link's space as well as hiding it.
            loginButton.setVisibility(View.GONE);
        }
    }
}
