/*
 * Shows the current user's friends and a count of new friend requests, both loaded through
 * UserService and returned as bus events. loadData fetches both, so a FriendListEvent of type
 * 1003, as posted by FriendApplyFragment after an agreement, reloads everything. Tapping the count
 * opens FriendApplyFragment, tapping a friend opens their profile, and the toolbar action opens
 * search.
 */
package com.galnoria.app.ui.fragment;

import com.avos.avoscloud.AVUser;
import com.galnoria.app.model.UserService;
import com.galnoria.app.model.event.FriendCountEvent;
import com.galnoria.app.model.event.FriendListEvent;
import com.galnoria.app.ui.page.UserCountPageView;
import com.galnoria.app.util.ActivityNavigator;
import com.galnoria.app.util.PrefsHelper;

import java.util.Date;
import java.util.List;

public class FriendListFragment extends BaseFragment {

    UserService userService;

    public FriendListFragment() {
    }

    @Override
    public void initModel() {
        userService = new UserService();
    }

    @Override
    public int getTitleRes() {
        return 2131099725;
    }

    @Override
    public UserCountPageView createPresenter() {
        return new com.galnoria.app.ui.screen.FriendListPage();
    }

    @Override
    public void loadData() {
        loadInviteCount();
        userService.getFriendList(new FriendListEvent());
    }

    public void onEvent(FriendCountEvent event) {
        switch(event.type) {
            case FriendCountEvent.CLICK:
                ActivityNavigator.startCommonActivity(getContext(), FriendApplyFragment.class.getName());
                break;
            case 1001:
                ((UserCountPageView) presenter).setCount(event.number);
                break;
        }
    }

    public void onEvent(FriendListEvent event) {
        switch(event.type) {
            case FriendListEvent.ITEM:
                AVUser avUser = (AVUser) event.object;
                ActivityNavigator.startUserInfoActivity(getContext(),avUser);
                break;
            case 1001:
                List<AVUser> avUsers = (List<AVUser>) event.object;
                ((UserCountPageView) presenter).setUsers(avUsers);
                break;
            case 1003:
                loadData();
                break;
            // Failures show the event's message, or a fixed string resource when it has none.
            case 1002:
                ActivityNavigator.showToast(getContext(), (event.errMsg == null ?
                        getString(2131099736) : event.errMsg));
                break;
        }
    }

    public void loadInviteCount() {
        // -1 is taken as no stored time, so date stays null and getInviteCount receives null; any
        // other value is read as milliseconds since the epoch.
        long friendApplyTimer = PrefsHelper.getDate(getContext());
        Date date = null;
        if(friendApplyTimer != -1) {
            date = new Date(friendApplyTimer);
        }
        userService.getInviteCount(new FriendCountEvent(),date);
    }

    @Override
    public int getMenuResId() {
        return 2131558400;
    }

    @Override
    public void onToolbarAction() {
        ActivityNavigator.startSearchActivity(getContext());
    }
}
