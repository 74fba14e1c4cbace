/*
 * Shows a user list that is filled through setUsers, with its spinner driven through setLoading. A
 * pull posts action 1003 with no user. Tapping a row posts CloseEvent.ITEM with that row's AVUser.
 * All posting goes through sendCloseEvent.
 */
package com.galnoria.app.ui.screen;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.avos.avoscloud.AVUser;
import com.galnoria.app.R;
import com.galnoria.app.model.event.CloseEvent;
import com.galnoria.app.ui.adapter.UserListAdapter;
import com.galnoria.app.ui.page.ItemClickListener;
import com.galnoria.app.ui.page.UserLoadingPageView;
import com.galnoria.app.util.ColorDividerDecoration;
import com.galnoria.app.util.DensityUtil;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * List of nearby riders. Pull-to-refresh and item taps are both posted as close events, told
 * apart by their action code.
 */
public class NearbyUsersPage extends UserLoadingPageView implements ItemClickListener{
    View rootView;
    SwipeRefreshLayout refreshLayout;
    RecyclerView userList;
    UserListAdapter userAdapter;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_user_search, container, false);
        initViews();
        return rootView;
    }

    private void initViews(){
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        // Refresh is not disabled here, so the pull works as soon as the view exists.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh event carries no user, so avUser is null.
                sendCloseEvent(1003, null);
            }
        });

        userList = (RecyclerView) rootView.findViewById(R.id.message_list);
        userList.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        ColorDividerDecoration itemDecoration = new ColorDividerDecoration(userList.getResources().getColor(R.color.dividerColor), DensityUtil.dipToPx(userList.getContext(), 0.5f));
        userList.addItemDecoration(itemDecoration);
        userAdapter = new UserListAdapter(this);

        userList.setAdapter(userAdapter);
    }

    @Override
    public void setUsers(List<AVUser> users) {
        userAdapter.setUsers(users);
        userAdapter.notifyDataSetChanged();
        // Any result ends the spinner, including a null or empty list.
        setLoading(false);
    }

    @Override
    public void setLoading(boolean isLoading) {
        refreshLayout.setRefreshing(isLoading);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position is used directly, because this list has no header wrapper.
        AVUser user = userAdapter.getUser(position);
        sendCloseEvent(CloseEvent.ITEM, user);
    }

    /**
     * Builds a CloseEvent for the given action code and attaches the user, which may be null,
     * before posting it.
     */
    public void sendCloseEvent(int action, AVUser user){
        CloseEvent event = new CloseEvent(action);
        event.avUser = user;
        EventBus.getDefault().post(event);
    }

}
