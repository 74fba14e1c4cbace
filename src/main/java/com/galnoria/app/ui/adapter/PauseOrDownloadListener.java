/*
 * Handles clicks on an offline map row's stop icon. A downloading item pauses the manager. A
 * paused item starts downloading again by city or province name, per cityMode. Any other status
 * does nothing.
 */
package com.galnoria.app.ui.adapter;

import android.view.View;

import com.amap.api.maps.AMapException;
import com.galnoria.app.model.entity.DownLoadItem;

class PauseOrDownloadListener implements View.OnClickListener{
    final OfflineMapAdapter adapter;
    final  DownLoadItem item;
    final String name;
    PauseOrDownloadListener(OfflineMapAdapter adapter,DownLoadItem item,String name){
        this.adapter=adapter;
        this.item=item;
        this.name=name;
    }
    @Override
    public void onClick(View v) {
        if (item.downloadStatus == DownLoadItem.DOWNLOADING) {
            // pause() is given no name, so which download it pauses is up to the manager.
            adapter.mapManager.pause();
        } else if (item.downloadStatus == DownLoadItem.PAUSE) {
            try {
                if (!adapter.cityMode) {
                    adapter.mapManager.downloadByProvinceName(name);
                } else {
                    adapter.mapManager.downloadByCityName(name);
                }
            } catch (AMapException e) {
                e.printStackTrace();
            }

        }
    }
}
