/*
 * Inflates the login options layout, attaches this page as the click listener of its four text
 * links, and starts a screen through ActivityNavigator for each tap, chosen by view id. The
 * listeners are attached inside createView, so no tap can reach onClick before rootView exists.
 */
package com.galnoria.app.ui.screen;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnoria.app.R;
import com.galnoria.app.ui.fragment.EmailFindFragment;
import com.galnoria.app.ui.fragment.PhoneRegFragment;
import com.galnoria.app.ui.fragment.RegisterFragment;
import com.galnoria.app.ui.page.BasePageView;
import com.galnoria.app.util.ActivityNavigator;

/**
 * Login helper links. Forgot password, register, phone register and e-mail reset each open a
 * screen hosted by the common activity.
 */
public class LoginOptionsPage extends BasePageView implements View.OnClickListener{
    /**
     * Holds the inflated layout. onClick borrows its context to start each screen.
     */
    View rootView;
    TextView forgotPasswordText;
    TextView registerText;
    TextView phoneRegisterText;
    TextView emailFindText;
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_login_options, container, false);
        // initViews looks views up on rootView, so it must run after the inflate.
        initViews();
        return rootView;
    }

    private void initViews(){
        forgotPasswordText = (TextView) rootView.findViewById(R.id.forgot_pwd_text);
        registerText = (TextView) rootView.findViewById(R.id.register_text);
        phoneRegisterText = (TextView) rootView.findViewById(R.id.phone_register_text);
        emailFindText = (TextView) rootView.findViewById(R.id.email_find_text);

        // All four links share this one listener, and onClick tells them apart by view id.
        forgotPasswordText.setOnClickListener(this);
        registerText.setOnClickListener(this);
        phoneRegisterText.setOnClickListener(this);
        emailFindText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A view id not matched by any case falls through the switch and nothing is started.
        switch (view.getId()){
            case R.id.forgot_pwd_text:
                // Forgot password opens the phone registration screen. The launch is marked with
                // "findPwd" = true for that screen to read.
                Intent it = ActivityNavigator.createCommonIntent(rootView.getContext(), PhoneRegFragment.class.getName());
                it.putExtra("findPwd", true);
                rootView.getContext().startActivity(it);
                break;
            case R.id.register_text:
                // Register opens its screen with no extras.
                ActivityNavigator.startCommonActivity(rootView.getContext(), RegisterFragment.class.getName());
                break;
            case R.id.phone_register_text:
                // Opens the same screen as forgot password but without the findPwd extra.
                ActivityNavigator.startCommonActivity(rootView.getContext(), PhoneRegFragment.class.getName());
                break;
            case R.id.email_find_text:
                // Opens the e-mail screen with no extras.
                ActivityNavigator.startCommonActivity(rootView.getContext(), EmailFindFragment.class.getName());
                break;
        }
    }
}
