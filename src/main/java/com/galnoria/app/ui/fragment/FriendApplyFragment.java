/*
 * Loads the current user's pending friend requests through UserService and shows them as a list,
 * with the reply and the result of agreeing arriving back as bus events. Clicking an item agrees
 * to that request; a successful agreement removes the row, shows a toast and posts a
 * FriendListEvent of type 1003 so the friend list reloads.
 */
package com.galnoria.app.ui.fragment;

import com.avos.avoscloud.AVObject;
import com.galnoria.app.model.UserService;
import com.galnoria.app.model.event.ApplyEvent;
import com.galnoria.app.model.event.FriendApplyEvent;
import com.galnoria.app.model.event.FriendListEvent;
import com.galnoria.app.ui.page.ObjectListPageView;
import com.galnoria.app.util.ActivityNavigator;
import com.galnoria.app.util.PrefsHelper;

import java.util.Date;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Pending friend applications. A successful load stores the time from which FriendListFragment
 * counts new ones.
 */
public class FriendApplyFragment extends BaseFragment {

    UserService userService;

    @Override
    public void initModel() {
        userService = new UserService();
    }

    @Override
    public void loadData() {
        // The loading state lasts until a FriendApplyEvent of type 1001 switches to the content.
        stateLayout.showLoading();
        loadApplyList();
    }

    private void loadApplyList() {
        // Every pending request is listed; the stored time only limits the count of new ones.
        userService.getFriendApplyList(new FriendApplyEvent(),null);
    }

    @Override
    public int getTitleRes() {
        return 2131099705;
    }

    @Override
    public ObjectListPageView createPresenter() {
        return new com.galnoria.app.ui.screen.FriendApplyPage();
    }

    public void onEvent(final FriendApplyEvent event) {
        switch (event.type) {
            case FriendApplyEvent.ITEM_CLICK: {
                AVObject avObject = (AVObject) event.object;
                ApplyEvent applyEvent = new ApplyEvent();
                // number is carried into ApplyEvent so the agreed row can be removed when the
                // reply arrives.
                applyEvent.number = event.number;
                userService.agreeApply(applyEvent, avObject);
            }
            break;
            case 1001: {
                stateLayout.showContent();
                List<AVObject> avObjects = (List<AVObject>) event.object;
                ((ObjectListPageView) presenter).setObjects(avObjects);
                // Stored as milliseconds since the epoch, which FriendListFragment turns back into
                // a Date; a failed load leaves the earlier stored time in place.
                PrefsHelper.saveDate(getContext(),new Date().getTime());
            }
            break;
            case 1002: {
                onDataResult(false);
            }
            break;
        }
    }

    public void onEvent(ApplyEvent event) {
        switch(event.type) {
            case 1001: {
                ActivityNavigator.showToast(getContext(),"已同意好友申请");
                ((ObjectListPageView) presenter).removeObject(event.number);
                // FriendListFragment answers type 1003 by calling loadData, which refreshes both
                // its friend list and its invite count.
                FriendListEvent listEvent = new FriendListEvent(1003);
                EventBus.getDefault().post(listEvent);
            }
            break;
            case 1002: {
                onDataResult(false);
            }
            break;
        }
    }
}
