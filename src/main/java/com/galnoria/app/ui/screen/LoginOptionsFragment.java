package com.galnoria.app.ui.screen;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnoria.app.R;
import com.galnoria.app.ui.fragment.PhoneRegFragment;
import com.galnoria.app.ui.fragment.RegisterFragment;
import com.galnoria.app.ui.page.LoginOptionsPageView;
import com.galnoria.app.util.ActivityNavigator;

/**
 * Login helper links. Forgot password and register each open a screen hosted by the common
 * activity.
 */
public class LoginOptionsFragment extends LoginOptionsPageView implements View.OnClickListener{
    View rootView;
    TextView forgotPasswordText;
    TextView registerText;
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_login_options, container, false);
        initViews();
        return rootView;
    }

    private void initViews(){
        forgotPasswordText = (TextView) rootView.findViewById(R.id.forgot_pwd_text);
        registerText = (TextView) rootView.findViewById(R.id.register_text);

        forgotPasswordText.setOnClickListener(this);
        registerText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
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
        }
    }
}
