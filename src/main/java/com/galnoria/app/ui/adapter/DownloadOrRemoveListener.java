/*
 * Handles clicks on an offline map row's action icon. An item in NORMAL status is downloaded by
 * name, as a city or a province depending on the adapter's cityMode, and any other status removes
 * it.
 */
package com.galnoria.app.ui.adapter;

import android.view.View;

import com.amap.api.maps.AMapException;
import com.galnoria.app.model.entity.DownLoadItem;

class DownloadOrRemoveListener implements View.OnClickListener{
    final OfflineMapAdapter adapter;
    final DownLoadItem item;
    final String name;
    DownloadOrRemoveListener(OfflineMapAdapter adapter,DownLoadItem item,String name){
        this.adapter=adapter;
        this.item=item;
        this.name=name;
    }
    @Override
    public void onClick(View v) {
        try {
            // The status is read from the shared item at click time, not at bind time. A failed
            // call is only logged, and the row is left as it was.
            if (item.downloadStatus == DownLoadItem.NORMAL) {
                if (!adapter.cityMode) {
                    adapter.mapManager.downloadByProvinceName(name);
                } else {
                    adapter.mapManager.downloadByCityName(name);
                }
            } else {
                adapter.mapManager.remove(name);
            }
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }
}
