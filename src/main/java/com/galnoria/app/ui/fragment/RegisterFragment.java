/*
 * Email registration screen. A request event sends the page's email and password to RegService. A
 * success result logs the current user out, posts a PhoneRegEvent FINISH and closes the activity.
 * An error result shows the event's message, or a generic one when there is none.
 */
package com.galnoria.app.ui.fragment;

import de.greenrobot.event.EventBus;
import com.avos.avoscloud.AVUser;
import com.galnoria.app.R;
import com.galnoria.app.model.RegService;
import com.galnoria.app.model.event.EmailRegEvent;
import com.galnoria.app.model.event.PhoneRegEvent;
import com.galnoria.app.ui.page.EmailRegPageView;
import com.galnoria.app.ui.screen.EmailRegPresenter;
import com.galnoria.app.util.ActivityNavigator;

public class RegisterFragment extends BaseFragment{

    RegService regService;

    @Override
    public int getTitleRes() {
        return R.string.title_register;
    }

    @Override
    public EmailRegPageView createPresenter() {
        return new EmailRegPresenter();
    }

    @Override
    public void initModel() {
        regService = new RegService();
    }

    /**
     * Type 1 starts registration, using the page's email and password as the two inputs.
     * Types 1001 and 1002 are its success and error results.
     */
    public void onEvent(EmailRegEvent event) {
        switch (event.type) {
            case EmailRegEvent.REQUEST_REG:
                showLoading();
                // The request event is passed to reg together with the two inputs.
                regService.reg(((EmailRegPageView)presenter).getEmail(),((EmailRegPageView)presenter).getPassword(),false,event);
                break;
            case 1001:
                dismissLoading();
                ActivityNavigator.showToast(getActivity(), "注册成功");
                AVUser.logOut();
                // FINISH is posted to any PhoneRegEvent subscriber before this activity closes.
                EventBus.getDefault().post(new PhoneRegEvent(PhoneRegEvent.FINISH));
                getActivity().finish();
                break;
            case 1002:
                dismissLoading();
                // Falls back to the unknow_err string when the event carries no message.
                ActivityNavigator.showToast(getActivity(), event.errMsg == null ? getString(R.string.unknow_err) : event.errMsg);
                break;
            default:
                break;

        }

    }
}
