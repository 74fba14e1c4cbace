/*
 * Shows one group of offline map downloads and keeps their status current from DownloadEvents. The
 * title and item list come from the fragment arguments, and initView hands the list to the page.
 * Updates find an item by name, change its fields in place and then ask the page to refresh.
 * onEvent handles only REFRESH events: status 1000 goes to resetDownloadStatus, and any other
 * status goes to onDownloadProgress, which maps the code to a DownLoadItem state.
 */
package com.galnoria.app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.galnoria.app.R;
import com.galnoria.app.model.entity.DownLoadItem;
import com.galnoria.app.model.event.DownloadEvent;
import com.galnoria.app.ui.activity.CommonActivity;
import com.galnoria.app.ui.activity.OffLineMapActivity;
import com.galnoria.app.ui.page.OfflineMapPageView;
import com.galnoria.app.ui.screen.OfflineMapPage;
import com.galnoria.app.util.ActivityNavigator;

import java.util.List;

public class OfflineMapDownloadFragment extends BaseFragment{

    /**
     * This is the list handed to the page in initView. It stays null when no arguments were given.
     */
    List<DownLoadItem> downloadItems;
    String title;

    @Override
    public void onAttach(Context context) {
        // The arguments are read here so that title and downloadItems are set before initView and
        // getTitleText use them.
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle!=null){
            title = bundle.getString("title");
            downloadItems = bundle.getParcelableArrayList("downLoadItems");
        }
    }

    @Override
    public void initView() {
        super.initView();
        ((CommonActivity)getActivity()).setTitle(title);
        ((OfflineMapPageView)presenter).setDownloadsSilently(downloadItems,OffLineMapActivity.mapManager,true);
    }

    @Override
    public int getTitleRes() {
        return 0;
    }

    @Override
    public String getTitleText() {
        return title;
    }

    @Override
    public OfflineMapPageView createPresenter() {
        return new OfflineMapPage();
    }

    /**
     * The scan keeps going after a match, so with duplicate names the last match wins. It returns
     * null when no name matches, and downloadItems must not be null.
     */
    public DownLoadItem findItemByName(String name){
        DownLoadItem item = null;
        for (DownLoadItem downLoadItem : downloadItems) {
            if (downLoadItem.name.equals(name)) {
                item = downLoadItem;
            }
        }
        return item;
    }

    public void onDownloadProgress(int type,int progress,String name){
        DownLoadItem item = findItemByName(name);
        // Events for names outside this group, or that arrive after the page is gone, are ignored.
        if (item ==null || presenter == null){
            return;
        }
        switch (type) {
            // Codes -1 and 102 are only logged, and 101 only shows a network-error toast; the item
            // is left unchanged in all three cases.
            case -1:
                Log.e("amap", "download:  ERROR " + name);
                break;
            case 102:
                Log.e("amap", "download:  EXCEPTION_AMAP " + name);
                break;
            case 101:
                ActivityNavigator.showToastResId(getContext(),R.string.tip_network_error);
                break;
            case 0: //正在下载文件
                Log.d("amap", "download: " + progress + "%," + name);
                item.percent = progress;
                item.downloadStatus = DownLoadItem.DOWNLOADING;
                ((OfflineMapPageView) presenter).refresh();
                break;
            case 1: //正在解压文件
                Log.d("amap", "unzip: " + progress + "%," + name);
                break;
            case 3: //暂停下载
                Log.d("amap", "pause: " + progress + "%," + name);
                item.downloadStatus = DownLoadItem.PAUSE;
                ((OfflineMapPageView) presenter).refresh();
                break;
            // Code 5 is handled like code 3, but without logging.
            case 5:
                item.downloadStatus = DownLoadItem.PAUSE;
                ((OfflineMapPageView) presenter).refresh();
                break;
            // Code 4 marks the item complete and code 6 returns it to normal. Both reset percent
            // to 0.
            case 4:
                item.downloadStatus = DownLoadItem.COMPLETE;
                item.percent = 0;
                ((OfflineMapPageView) presenter).refresh();
                break;
            case 6:
                item.downloadStatus = DownLoadItem.NORMAL;
                item.percent = 0;
                ((OfflineMapPageView) presenter).refresh();
                break;
            // Code 2 is shown the same way as downloading, with its progress.
            case 2: //准备下载
            {
                Log.d("amap", "WAITING: " + progress + "%," + name);
                item.percent = progress;
                item.downloadStatus = DownLoadItem.DOWNLOADING;
                ((OfflineMapPageView) presenter).refresh();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Only a true result has any effect: the matching item becomes NORMAL at 0 percent.
     */
    public void resetDownloadStatus(boolean result,String name){
        if (result) {
            DownLoadItem item = findItemByName(name);
            if (item !=null && presenter != null) {
                item.downloadStatus = DownLoadItem.NORMAL;
                item.percent = 0;
                ((OfflineMapPageView)presenter).refresh();
            }
        }
    }

    public void onEvent(DownloadEvent event) {
        if (event.type != DownloadEvent.REFRESH) {
            return;
        }
        //处理下载事件
        String name = event.name;
        int status = event.status;
        // completeCode is passed on as the progress value.
        int progress = event.completeCode;
        if (status == 1000) {
            resetDownloadStatus(true, name);
        } else {
            onDownloadProgress(status, progress, name);
        }
    }
}
