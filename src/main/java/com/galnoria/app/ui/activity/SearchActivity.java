/*
 * Searches users by keyword and shows the matches, driven by SearchEvent messages handled in
 * onEvent. A SEARCH event starts userService.search with a fresh SearchEvent. Types 1001 and 1002
 * carry the user list or an error. CANCEL closes the screen, and ITEM opens the tapped user's info
 * screen.
 */
package com.galnoria.app.ui.activity;

import com.avos.avoscloud.AVUser;
import com.galnoria.app.R;
import com.galnoria.app.model.UserService;
import com.galnoria.app.model.event.SearchEvent;
import com.galnoria.app.ui.page.UserListPageView;
import com.galnoria.app.ui.screen.UserSearchPage;
import com.galnoria.app.util.ActivityNavigator;

import java.util.List;

public class SearchActivity extends BasePresenterActivity {

    UserService userService;


    @Override
    public void onViewReady() {
        userService = new UserService();
    }


    @Override
    public UserListPageView createPresenter() {
        return new UserSearchPage();
    }

    @Override
    public int getTitleRes() {
        return 0;
    }

    public void onEvent(SearchEvent event){
        switch (event.type){
            case SearchEvent.SEARCH:
                searchUsers(event.keyword);
                break;
            case SearchEvent.CANCEL:
                finish();
                break;
            case SearchEvent.ITEM:
                AVUser user = (AVUser) event.object;
                ActivityNavigator.startUserInfoActivity(context, user);
                break;
            case 1001:
                // The cast is unchecked, so the event must carry a List of AVUser.
                List<AVUser> users = (List<AVUser>) event.object;
                ((UserListPageView) presenter).showUsers(users);
                break;
            case 1002:
                // Falls back to the network error tip when the event has no message.
                ActivityNavigator.showToast(context, event.errMsg == null ? getString(R.string.tip_network_error) : event.errMsg);
                break;
        }
    }

    private void searchUsers(String keyword) {
        userService.search(keyword, new SearchEvent());
    }

}
