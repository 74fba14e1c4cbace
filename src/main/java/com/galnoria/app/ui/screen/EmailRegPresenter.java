/*
 * A registration form with email and password fields over blurred backgrounds. Submit checks both
 * values locally and, if both pass, posts EmailRegEvent REQUEST_REG. The event carries no data, so
 * its handler has to read the values back from this view.
 */
package com.galnoria.app.ui.screen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnoria.app.R;
import com.galnoria.app.model.event.EmailRegEvent;
import com.galnoria.app.ui.page.EmailRegPageView;
import com.galnoria.app.util.ActivityNavigator;
import com.galnoria.app.util.ValidationUtils;

import de.greenrobot.event.EventBus;

// 邮箱注册
public class EmailRegPresenter extends EmailRegPageView {

    /**
     * Views are bound in createView; getEmail and getPassword read emailEdit and passwordEdit,
     * so they can only be called after it has run.
     */
    View rootView;
    LinearLayout emailLayout, passwordLayout;
    EditText emailEdit, passwordEdit;
    TextView submitButton;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_email,container,false);
        initViews();
        return rootView;
    }

    private void initViews() {
        emailLayout = (LinearLayout) rootView.findViewById(R.id.item_email);
        passwordLayout = (LinearLayout) rootView.findViewById(R.id.item_password);
        // Each field's container gets its own asynchronous blur with radius 8.
        jp.wasabeef.blurry.Blurry.with(rootView.getContext()).radius(8).async().onto(emailLayout);
        jp.wasabeef.blurry.Blurry.with(rootView.getContext()).radius(8).async().onto(passwordLayout);

        emailEdit = (EditText) rootView.findViewById(R.id.tv_email);
        passwordEdit = (EditText) rootView.findViewById(R.id.tv_password);
        submitButton = (TextView) rootView.findViewById(R.id.tv_submit);

        // 提交
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is taken from rootView at click time and is used for both the toasts
                // and the message strings.
                final Context context = rootView.getContext();
                // 验证输入
                final String email = emailEdit.getText().toString();
                // Neither value is trimmed, so leading or trailing spaces reach the validators as
                // typed.
                final String password = passwordEdit.getText().toString() ;

                // The email is checked before the password, so only one toast shows at a time, and
                // it names the first field that fails.
                boolean formatValidate = ValidationUtils.isEmail(email);

                // At most one outcome happens per tap. If a check fails, a toast is shown, nothing
                // is posted and the fields keep what was typed.
                if (!formatValidate) ActivityNavigator.showToast(context,
                        context.getString(R.string.validate_email));
                else if (!ValidationUtils.isPassword(password)) ActivityNavigator.showToast(context,
                        context.getString(R.string.validate_password_not_empty));
                else EventBus.getDefault().post(new EmailRegEvent(EmailRegEvent.REQUEST_REG));
            }
        });
    }

    @Override
    public String getEmail() {
        // The field is read again on each call, so a handler sees any edit made after the submit
        // tap. The same holds for getPassword.
        return emailEdit.getText().toString();
    }

    @Override
    public String getPassword() {
        return passwordEdit.getText().toString();
    }


}
