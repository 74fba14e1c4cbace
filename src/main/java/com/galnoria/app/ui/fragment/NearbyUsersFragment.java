/*
 * Lists users near the last known AMapLocation, read as a sticky bus event, through
 * UserService.getCloseUserList, with replies arriving as CloseEvents. The loaded flag stops a
 * further location from starting a new query once a list is shown, and a CloseEvent of type 1003
 * clears it and queries again. The current user is taken out of the returned list before it is
 * shown, and tapping a user opens their profile or, when nobody is logged in, the login screen.
 */
package com.galnoria.app.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocation;
import com.avos.avoscloud.AVUser;
import com.galnoria.app.R;
import com.galnoria.app.model.UserService;
import com.galnoria.app.model.event.CloseEvent;
import com.galnoria.app.ui.page.UserLoadingPageView;
import com.galnoria.app.util.ActivityNavigator;

import java.util.Iterator;
import java.util.List;

import de.greenrobot.event.EventBus;

public class NearbyUsersFragment extends BaseFragment {

    UserService userService;

    /**
     * Set when a list arrives and cleared only by a type 1003 event.
     */
    boolean loaded = false;

    @Override
    public void initModel() {
        userService = new UserService();
    }

    @Override
    public ViewGroup createContentView() {
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(getContext()).inflate(2130968693,null);
        View findView = viewGroup.findViewById(R.id.imfriend_find_friend);
        findView.setVisibility(View.VISIBLE);
        return viewGroup;
    }

    @Override
    public int getTitleRes() {
        return 2131099703;
    }

    @Override
    public UserLoadingPageView createPresenter() {
        return new com.galnoria.app.ui.screen.NearbyUsersPage();
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void loadData() {
        AMapLocation location = EventBus.getDefault().getStickyEvent(AMapLocation.class);
        onEvent(location);
    }

    @Override
    public void onToolbarAction() {
        ActivityNavigator.startSearchActivity(getContext());
    }

    @Override
    public int getMenuResId() {
        return 2131558407;
    }

    public void onEvent(AMapLocation event) {
        AVUser currentUser = AVUser.getCurrentUser();
        // A query needs a location, a logged-in user and no list yet; in every other case, a null
        // sticky location included, the loading indicator is switched off instead.
        if (event != null && !loaded && currentUser != null) {
            userService.getCloseUserList(event,new CloseEvent(CloseEvent.LIST));
        } else {
            ((UserLoadingPageView) presenter).setLoading(false);
        }
    }

    public void onEvent(CloseEvent event) {
        switch(event.type) {
            case CloseEvent.ITEM:
                if (AVUser.getCurrentUser() != null) {
                    AVUser avUser = event.avUser;
                    ActivityNavigator.startUserInfoActivity(getContext(),avUser);
                } else {
                    ActivityNavigator.startLoginActivity(getContext());
                }
                break;
            case 1001:
                List<AVUser> avUsers = (List<AVUser>)event.object;
                loaded = true;
                removeCurrentUser(avUsers);
                ((UserLoadingPageView) presenter).setUsers(avUsers);

                break;
            case 1003:
                loaded = false;
                AMapLocation location = EventBus.getDefault().getStickyEvent(AMapLocation.class);
                onEvent(location);
                break;
            case 1002:
                ((UserLoadingPageView) presenter).setLoading(false);
                ActivityNavigator.showToast(getContext(), (event.errMsg == null ? getString(2131099736) : event.errMsg));
                break;
        }
    }

    public void removeCurrentUser(List<AVUser> avUsers) {
        AVUser currentUser = AVUser.getCurrentUser();
        if(avUsers != null && currentUser != null) {
            Iterator<AVUser> iterator = avUsers.iterator();
            while(iterator.hasNext()) {
                AVUser avUser = iterator.next();
                // Users are matched by username and only the first match is removed; returning
                // right after remove keeps the iterator from advancing over a list that was
                // changed behind it.
                if(avUser.getUsername().equals(currentUser.getUsername())) {
                    avUsers.remove(avUser);
                    return;
                }
            }
        }
    }
}
