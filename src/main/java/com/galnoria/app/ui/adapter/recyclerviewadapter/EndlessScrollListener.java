/*
 * Records the last visible position while a list scrolls. When scrolling settles with that
 * position at or past the final item, it calls onLoadNextPage, which does nothing unless a
 * subclass overrides it.
 */
package com.galnoria.app.ui.adapter.recyclerviewadapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Calls onLoadNextPage when a scroll of a LinearLayoutManager list stops with its last item in
 * view.
 */
public class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private int lastVisibleItemPosition;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // With 20 items and position 19 last visible, 19 >= 19 fires. An empty list never fires,
        // but each stop at the end fires again, so callers must ignore repeats.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.getChildCount() > 0
                && lastVisibleItemPosition >= layoutManager.getItemCount() - 1) {
            onLoadNextPage(recyclerView);
        }
    }

    public void onLoadNextPage(View view) {
    }
}
