/*
 * Shows offline map download items in a RecyclerView. Every setDownloads or setDownloadsSilently
 * call builds a new OfflineMapAdapter from the given items, OfflineMapManager and onlyProgress
 * flag, and swaps it in. refresh only re-notifies the current adapter, so it needs one of those
 * calls first. A tap posts DownloadEvent ITEM with the item, but only for items whose hasCitys is
 * set.
 */
package com.galnoria.app.ui.screen;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.galnoria.app.R;
import com.galnoria.app.model.entity.DownLoadItem;
import com.galnoria.app.model.event.DownloadEvent;
import com.galnoria.app.ui.adapter.OfflineMapAdapter;
import com.galnoria.app.ui.page.ItemClickListener;
import com.galnoria.app.ui.page.OfflineMapPageView;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 离线地图下载控制页面
 */

public class OfflineMapPage extends OfflineMapPageView implements ItemClickListener {

    View rootView;
    RecyclerView recyclerView;
    OfflineMapAdapter offlineMapAdapter;
    OfflineMapManager offlineMapManager;
    Toolbar toolbar;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.page_offline_map, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));

        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
    }

    @Override
    public void setDownloads(List<DownLoadItem> downloadItems, OfflineMapManager offlineMapManager) {
        // This is the non-silent form, with onlyProgress false, so the toolbar is left as it is.
        setDownloadsSilently(downloadItems, offlineMapManager, false);
    }

    @Override
    public void setDownloadsSilently(List<DownLoadItem> downloadItems, OfflineMapManager offlineMapManager, boolean onlyProgress) {

        // The toolbar is hidden in progress-only mode, and nothing here makes it visible again.
        if (onlyProgress) {
            toolbar.setVisibility(View.GONE);
        }

        this.offlineMapManager = offlineMapManager;
        // The manager and flag are fixed per adapter, so changing either one means calling this
        // method again rather than refresh.
        offlineMapAdapter = new OfflineMapAdapter(this, offlineMapManager, onlyProgress);
        offlineMapAdapter.setItems(downloadItems);
        recyclerView.setAdapter(offlineMapAdapter);
    }

    @Override
    public void refresh() {
        offlineMapAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position) {
        DownLoadItem item = offlineMapAdapter.getItem(position);
        // Items without cities are ignored and post nothing.
        if (item.hasCitys) {
            DownloadEvent downloadEvent = new DownloadEvent(DownloadEvent.ITEM);
            downloadEvent.item = item;
            EventBus.getDefault().post(downloadEvent);
        }
    }
}
