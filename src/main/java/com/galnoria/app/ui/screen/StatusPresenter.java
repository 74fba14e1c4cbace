/*
 * Shows the signed-in user's _Status objects in a pull-to-refresh list. createView inflates the
 * refresh layout, routes a pull gesture to refresh(), and attaches a StatusAdapter to the inner
 * RecyclerView. refresh() asks CircleService for _Status rows whose source is the current user,
 * then gives the result to the adapter or shows an error toast. createView must run before
 * refresh(), because refresh() uses the layout and the adapter that createView builds.
 */
package com.galnoria.app.ui.screen;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.galnoria.app.R;
import com.galnoria.app.model.CircleService;
import com.galnoria.app.ui.adapter.StatusAdapter;
import com.galnoria.app.ui.page.RefreshPageView;
import com.galnoria.app.util.ActivityNavigator;
import com.galnoria.app.util.ErrorMessages;

import java.util.List;

/**
 * 我的动态：当前用户发的动态，最新的在前；refresh 自己加载。
 */
public class StatusPresenter extends RefreshPageView {
    SwipeRefreshLayout refreshLayout;
    StatusAdapter adapter;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        refreshLayout = (SwipeRefreshLayout) inflater.inflate(R.layout.page_circle, container, false);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        RecyclerView recyclerView = (RecyclerView) refreshLayout.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(refreshLayout.getContext()));
        adapter = new StatusAdapter();
        recyclerView.setAdapter(adapter);
        return refreshLayout;
    }

    // StatusFragment handles its rows' CircleEvent
    @Override
    public boolean isAnimated() {
        return true;
    }

    @Override
    public void refresh() {
        AVUser user = AVUser.getCurrentUser();
        if (user == null) {
            // With nobody signed in, the adapter gets null in place of a list and no query is
            // sent.
            adapter.setItems(null);
            // A pull while signed out ends at once.
            refreshLayout.setRefreshing(false);
            return;
        }
        // The spinner is turned on here so that direct calls to refresh() show it too, not just
        // pulls.
        refreshLayout.setRefreshing(true);
        AVQuery<AVObject> query = new AVQuery<>("_Status");
        query.whereEqualTo("source", user);
        new CircleService().findStatuses(query, new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                // The spinner is cleared before the error check, so it stops on success and on
                // failure alike.
                refreshLayout.setRefreshing(false);
                if (e == null) {
                    adapter.setItems(list);
                } else {
                    // On failure the adapter is left alone, so rows from an earlier load stay on
                    // screen under the toast.
                    ActivityNavigator.showToast(refreshLayout.getContext(), ErrorMessages.messageFor(e));
                }
            }
        });
    }
}
