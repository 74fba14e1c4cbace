/*
 * List of friend requests. setObjects takes the request records, shows the user stored in each
 * record's requestUser field through a UserListAdapter, and keeps the records in requests. Tapping
 * a row posts a FriendApplyEvent with the record and its position. removeObject then drops that
 * row from both requests and the adapter, and this works only while the two stay index-aligned.
 */
package com.galnoria.app.ui.screen;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.galnoria.app.R;
import com.galnoria.app.model.event.FriendApplyEvent;
import com.galnoria.app.ui.adapter.UserListAdapter;
import com.galnoria.app.ui.page.ItemClickListener;
import com.galnoria.app.ui.page.ObjectListPageView;
import com.galnoria.app.util.ColorDividerDecoration;
import com.galnoria.app.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class FriendApplyPage extends ObjectListPageView implements ItemClickListener {

    View rootView;
    SwipeRefreshLayout refreshLayout;
    RecyclerView requestList;
    UserListAdapter requestAdapter;
    List<AVObject> requests;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_user_search, container, false);
        rootView.setBackgroundColor(rootView.getResources().getColor(R.color.windowBackground));
        initViews();
        return rootView;
    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        // Pull-to-refresh is switched off here and nothing in this class turns it back on.
        refreshLayout.setEnabled(false);

        requestList = (RecyclerView) rootView.findViewById(R.id.message_list);
        requestList.setLayoutManager(new LinearLayoutManager(rootView.getContext()));

        ColorDividerDecoration itemDecoration = new ColorDividerDecoration(rootView.getResources().getColor(R.color.dividerColor), DensityUtil.dipToPx(rootView.getContext(), 0.5f));
        requestList.addItemDecoration(itemDecoration);
        // The page itself is the adapter's click listener, so row taps arrive in onItemClick
        // below.
        requestAdapter = new UserListAdapter(this, true);

        requestList.setAdapter(requestAdapter);
    }

    @Override
    public void setObjects(List<AVObject> objects) {
        // The records are kept in the order given, so index i in requests matches index i in the
        // user list built below.
        this.requests = objects;

        List<AVUser> users = null;

        // Null or empty input leaves users null, and the adapter then receives null rather than an
        // empty list. With three requests, users holds three entries at positions 0 to 2.
        if (objects != null && objects.size() > 0) {
            users = new ArrayList<>();
            for (AVObject object : objects) {
                AVUser user = object.getAVUser("requestUser");
                users.add(user);
            }
        }

        requestAdapter.setUsers(users);
        requestAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Ignores the tap when there are no records or the position is past the end; with 3
        // records, position 3 is dropped.
        if(requests!=null && requests.size()>position) {
            AVObject object = requests.get(position);
            FriendApplyEvent event = new FriendApplyEvent(FriendApplyEvent.ITEM_CLICK);
            event.object = object;
            // The position is sent along so that removeObject can later be called for the same
            // row.
            event.number = position;
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void removeObject(int position) {
        // Both lists lose the same index, so later tap positions still line up; position must be
        // valid for requests.
        requests.remove(position);
        requestAdapter.removeUser(position);
    }
}
