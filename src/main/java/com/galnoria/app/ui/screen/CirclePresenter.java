/*
 * A pull-to-refresh list of AVObjects that only posts events: pull-down and scrolling to the end
 * ask for data, and the results come back through setObjects and setLoading. The two flags, hasAll
 * and loading, decide whether an end-of-list scroll may ask for another page. createView must run
 * before the other methods, since they use refreshLayout and adapter.
 */
package com.galnoria.app.ui.screen;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.avos.avoscloud.AVObject;
import com.galnoria.app.R;
import com.galnoria.app.model.event.CircleEvent;
import com.galnoria.app.ui.adapter.StatusAdapter;
import com.galnoria.app.ui.adapter.recyclerviewadapter.EndlessScrollListener;
import com.galnoria.app.ui.page.ObjectPageView;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 摩友圈列表：下拉刷新发 CircleEvent 1003，滚到底且还有更多时发 1008。
 */
public class CirclePresenter extends ObjectPageView {
    /**
     * The inflated root is cast to this type, so the layout's top element must be a
     * SwipeRefreshLayout.
     */
    SwipeRefreshLayout refreshLayout;
    StatusAdapter adapter;
    /**
     * Set only by setObjects. Once true, end-of-list scrolls post nothing until a later call
     * passes false.
     */
    boolean hasAll = false;
    boolean loading = false;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        refreshLayout = (SwipeRefreshLayout) inflater.inflate(R.layout.page_circle, container, false);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down sets loading too, so scrolling to the end during a refresh posts no
                // page request.
                setLoading(true);
                EventBus.getDefault().post(new CircleEvent(1003));
            }
        });
        RecyclerView recyclerView = (RecyclerView) refreshLayout.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(refreshLayout.getContext()));
        adapter = new StatusAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                if (!hasAll && !loading) {
                    setLoading(true);
                    EventBus.getDefault().post(new CircleEvent(1008));
                }
            }
        });
        return refreshLayout;
    }

    @Override
    public void refresh() {
        // Only redraws the current items. It posts no event and loads nothing.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setObjects(List<AVObject> objects, boolean hasAll) {
        this.hasAll = hasAll;
        adapter.setItems(objects);
    }

    @Override
    public void setLoading(boolean isLoading) {
        // The flag and the spinner are set together, so setLoading(false) both hides the spinner
        // and lets paging resume.
        loading = isLoading;
        refreshLayout.setRefreshing(isLoading);
    }
}
