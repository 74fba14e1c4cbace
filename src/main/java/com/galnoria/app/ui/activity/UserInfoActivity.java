/*
 * Shows the user passed in the "avUser" extra through a UserCard presenter and asks UserService
 * whether that user is a friend. Results and actions arrive through two onEvent methods.
 * UserInfoEvent updates the friend state, reports errors, sends an invite or opens a chat, or
 * closes the screen; SendInviteEvent reports the invite outcome. These handlers receive events
 * only when the base class registered this activity, which happens only if the presenter's
 * isAnimated returns true.
 */
package com.galnoria.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.avos.avoscloud.AVUser;
import com.galnoria.app.R;
import com.galnoria.app.model.UserService;
import com.galnoria.app.model.event.SendInviteEvent;
import com.galnoria.app.model.event.UserInfoEvent;
import com.galnoria.app.ui.fragment.ChatFragment;
import com.galnoria.app.ui.page.UserTogglePageView;
import com.galnoria.app.ui.screen.UserCard;
import com.galnoria.app.util.ActivityNavigator;

public class UserInfoActivity extends BasePresenterActivity
{

    AVUser user;
    UserService userService;
    boolean isFriend = false;

    @Override
    public UserTogglePageView createPresenter(){
        return new UserCard();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The user and service must exist before super.onCreate, because that call runs initViews,
        // which uses both.
        Intent intent = getIntent();
        user = intent.getParcelableExtra("avUser");
        userService = new UserService();
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initViews()
    {
        // This override does not call super, so the base toolbar and title setup is skipped. With
        // no user, nothing is bound and no check is made.
        if (user != null)
        {
            ((UserTogglePageView) presenter).bindUser(user);
            // The answer is expected back as a UserInfoEvent handled in onEvent below.
            userService.checkFriend(user, new UserInfoEvent());
        }
    }

    @Override
    public int getTitleRes()
    {
        return 0;
    }

    public void onEvent(UserInfoEvent event)
    {

        switch (event.type)
        {
            // A non-empty result list means the users are friends; a null or empty list means they
            // are not.
            case 1001:
                if (event.list != null && event.list.size() > 0)
                {
                    isFriend = true;
                } else
                {
                    isFriend = false;
                }
                ((UserTogglePageView) presenter).setFriend(isFriend);
                break;

            case 1002:
                // Falls back to the generic error string when no message is given, then closes the
                // screen.
                ActivityNavigator.showToast(this, event.errMsg == null ? getString(R.string.toast_unknown_error) : event.errMsg);
                finish();
                break;

            case UserInfoEvent.ADD:
                if (!isFriend)
                {
                    // A non-friend is sent an invite; its outcome arrives as a SendInviteEvent.
                    userService.sendInvite(user, new SendInviteEvent(1003));
                } else
                {
                    // A friend opens the chat screen instead, with the user passed as the "user"
                    // extra.
                    Intent intent = ActivityNavigator.createCommonIntent(context, ChatFragment.class.getName());
                    intent.putExtra("user", user);
                    startActivity(intent);
                }
                break;

            case UserInfoEvent.FINISH:
                finish();
                break;

        }
    }

    public void onEvent(SendInviteEvent event)
    {
        switch (event.type)
        {
            // On success the screen closes after the toast; on failure it stays open so the user
            // can retry.
            case 1001:
                ActivityNavigator.showToast(this, "请求成功");
                finish();
                break;

            case 1002:
                ActivityNavigator.showToast(this, event.errMsg == null ? getString(R.string.toast_unknown_error) : event.errMsg);
                break;

        }
    }


}
