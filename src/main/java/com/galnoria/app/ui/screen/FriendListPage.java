/*
 * Friend list with a count header. A FooterAdapter wraps the UserListAdapter and places a header
 * row from item_contact_header above the friends. Tapping a friend posts a FriendListEvent
 * carrying that user. Tapping the header posts FriendCountEvent.CLICK, but only after setCount has
 * stored a positive count. The RecyclerView sees only the wrapper, so row positions include the
 * header and changes are notified on the wrapper.
 */
package com.galnoria.app.ui.screen;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.galnoria.app.R;
import com.galnoria.app.model.event.FriendCountEvent;
import com.galnoria.app.model.event.FriendListEvent;
import com.galnoria.app.ui.adapter.UserListAdapter;
import com.galnoria.app.ui.adapter.recyclerviewadapter.FooterAdapter;
import com.galnoria.app.ui.page.ItemClickListener;
import com.galnoria.app.ui.page.UserCountPageView;
import com.galnoria.app.util.ColorDividerDecoration;
import com.galnoria.app.util.DensityUtil;
import com.galnoria.app.util.StateDrawables;

import java.util.List;

import de.greenrobot.event.EventBus;

public class FriendListPage extends UserCountPageView implements View.OnClickListener,ItemClickListener{
    View rootView;
    TextView friendCountText;
    SwipeRefreshLayout refreshLayout;
    RecyclerView friendList;
    UserListAdapter friendAdapter;
    FooterAdapter headerAdapter;

    View headerView;
    int friendCount;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_user_search, container, false);
        rootView.setBackgroundColor(Color.WHITE);

        // The header is inflated with no parent and built before initViews runs, because initViews
        // adds it to the wrapper.
        headerView = inflater.inflate(R.layout.item_contact_header, null);
        headerView.setOnClickListener(this);
        friendCountText = (TextView) headerView.findViewById(R.id.contact_count_text);
        // Builds a selector background from the two colour resources and white, so the header
        // changes look when it is pressed.
        Drawable drawable = StateDrawables.createSelectorDrawable(rootView.getContext(), R.color.colorAltCe, R.color.windowBackground, Color.WHITE);
        headerView.setBackgroundDrawable(drawable);
        initViews();
        return rootView;
    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        refreshLayout.setEnabled(false);

        friendList = (RecyclerView) rootView.findViewById(R.id.message_list);
        friendList.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        ColorDividerDecoration itemDecoration = new ColorDividerDecoration(friendList.getResources().getColor(R.color.dividerColor), DensityUtil.dipToPx(friendList.getContext(), 0.5f));
        friendList.addItemDecoration(itemDecoration);
        friendAdapter = new UserListAdapter(this);
        headerAdapter = new FooterAdapter(friendAdapter);
        friendList.setAdapter(headerAdapter);
        headerAdapter.addHeaderView(headerView);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Converts a wrapper position into a friend index. With one header, position 3 becomes
        // index 2.
        position -= headerAdapter.getHeaderCount();
        AVUser user = friendAdapter.getUser(position);
        FriendListEvent event = new FriendListEvent(FriendListEvent.ITEM);
        event.object = user;
        EventBus.getDefault().post(event);
    }

    @Override
    public void setUsers(List<AVUser> users) {
        friendAdapter.setUsers(users);
        // The wrapper is notified, not friendAdapter, because the wrapper is the adapter attached
        // to the list.
        headerAdapter.notifyDataSetChanged();
    }

    @Override
    public void setCount(int count) {
        friendCount = count;
        // count + "" turns the number into text, so 5 shows as "5".
        friendCountText.setText(count + "");
        // INVISIBLE hides a zero count but keeps its space, so the header layout does not shift.
        friendCountText.setVisibility((count>0? View.VISIBLE:View.INVISIBLE));
    }

    @Override
    public void onClick(View view) {
        // friendCount starts at 0, so header taps do nothing until setCount receives a value above
        // 0.
        if(friendCount>0) {
            FriendCountEvent event = new FriendCountEvent(FriendCountEvent.CLICK);
            EventBus.getDefault().post(event);
        }
    }
}
