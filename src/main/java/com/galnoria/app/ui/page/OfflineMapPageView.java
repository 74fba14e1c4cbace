package com.galnoria.app.ui.page;

import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.galnoria.app.model.entity.DownLoadItem;

import java.util.List;

/**
 * OfflineMapPageView
 */

public abstract class OfflineMapPageView implements PageView {

    /**
     * Animated, not lazy. Both download setters take the items together with the
     * OfflineMapManager, and only the silent one adds an onlyProgress flag.
     */
    @Override
    public boolean isLazy() {
        return false;
    }

    @Override
    public boolean isAnimated() {
        return true;
    }

    @Override
    public void onRelease() {
        // 由具体的子类实现
    }

    // set downloads
    public abstract void setDownloads(List<DownLoadItem> items, OfflineMapManager manager);

    // set downloads silently
    public abstract void setDownloadsSilently(List<DownLoadItem> items, OfflineMapManager manager, boolean onlyProgress);

    // refresh
    public abstract void refresh();
}
