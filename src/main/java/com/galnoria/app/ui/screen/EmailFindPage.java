/*
 * Email lookup screen. The button checks the entered address with ValidationUtils.isEmail, then
 * either shows a toast or posts an EmailFindEvent. The event carries no data, so a handler can get
 * the address only through getQuery, which reads the input box when it is called.
 */
package com.galnoria.app.ui.screen;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galnoria.app.R;
import com.galnoria.app.model.event.EmailFindEvent;
import com.galnoria.app.ui.page.SearchPageView;
import com.galnoria.app.util.ActivityNavigator;
import com.galnoria.app.util.ValidationUtils;

import de.greenrobot.event.EventBus;

public class EmailFindPage extends SearchPageView{
    View rootView;
    EditText emailInput;
    TextView findButton;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_email_find, container, false);
        initViews();
        return rootView;
    }

    private void initViews(){
        emailInput= (EditText) rootView.findViewById(R.id.find_email_input);
        findButton = (TextView) rootView.findViewById(R.id.send_btn);
        findButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String email = emailInput.getText().toString();
                // Invalid input stops here and no event is posted.
                if(!ValidationUtils.isEmail(email)){
                    ActivityNavigator.showToast(rootView.getContext(), "请输入正确的邮箱!");
                }else{
                    EventBus.getDefault().post(new EmailFindEvent());
                }
            }
        });
    }

    @Override
    public String getQuery() {
        return emailInput.getText().toString();
    }
}
