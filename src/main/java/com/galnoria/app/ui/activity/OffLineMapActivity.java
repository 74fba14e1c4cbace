/*
 * Lists offline map packages by province from the AMap OfflineMapManager, shows their download
 * state on the page, and keeps that state current from the manager's download and remove
 * callbacks. onViewReady creates the manager in a static field that every instance shares, and
 * initViews then builds items from the manager's province list. items is the one list that
 * removeAllMaps, findItemByName and the callbacks all work on. Every download or removal callback
 * is also rebroadcast on the default EventBus as a REFRESH event, while a tapped province arrives
 * as an ITEM event and opens a city-level list.
 */
package com.galnoria.app.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.galnoria.app.R;
import com.galnoria.app.model.entity.DownLoadItem;
import com.galnoria.app.model.event.DownloadEvent;
import com.galnoria.app.ui.fragment.OfflineMapDownloadFragment;
import com.galnoria.app.ui.page.OfflineMapPageView;
import com.galnoria.app.ui.screen.OfflineMapPage;
import com.galnoria.app.util.ActivityNavigator;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OffLineMapActivity extends BasePresenterActivity
        implements OfflineMapManager.OfflineMapDownloadListener{

    /**
     * Replaced on each onViewReady, so any other instance or code that reads it sees the most
     * recently created manager.
     */
    public static OfflineMapManager mapManager;

    /**
     * Top-level rows, one per province, in display order. Only these rows are updated by the
     * callbacks and removed by removeAllMaps.
     */
    List<DownLoadItem> items = new ArrayList<>();

    @Override
    public void onViewReady() {
        // The activity is both the context and the download listener, so onDownload and onRemove
        // below receive this manager's callbacks.
        mapManager = new OfflineMapManager(this, this);
    }

    @Override
    public void initViews() {
        super.initViews();
        // Reads mapManager, so onViewReady must already have run.
        loadProvinces();
    }

    /**
     * Orders the rows as follows: the overview map entry first, then the other single-city
     * provinces, then the two names grouped in hongKongMacau, then provinces with several cities.
     * The list and the manager are then handed to the page.
     */
    private void loadProvinces() {

        List<OfflineMapProvince> provinces = mapManager.getOfflineMapProvinceList();

        List<DownLoadItem> hongKongMacau = new ArrayList<>();
        List<DownLoadItem> tmpCitys = new ArrayList<>();

        for(OfflineMapProvince pro : provinces){
            DownLoadItem item = toDownLoadItem(pro);

            // Manager states 0 and 2 both show as DOWNLOADING. Any state not listed leaves
            // the item's default status.
            if(pro.getState() == 4){
                item.downloadStatus = DownLoadItem.COMPLETE;
            }else if(pro.getState() == 0 || pro.getState() == 2){
                item.downloadStatus = DownLoadItem.DOWNLOADING;
            }else if(pro.getState() == 3){
                item.downloadStatus = DownLoadItem.PAUSE;
            }

            // Any city count other than one, including zero, marks the province hasCitys and sends
            // it to the end group.
            if(pro.getCityList().size() != 1){ //一个省里有多个城市
                item.hasCitys = true;
                tmpCitys.add(item);
            }else{ //只有一个城市：直辖市、港澳及全国概要图
                String provinceName = pro.getProvinceName();
                if(provinceName.contains("香港"))
                    hongKongMacau.add(item);
                else if(provinceName.contains("澳门"))
                    hongKongMacau.add(item);
                else if(provinceName.contains("全国概要图"))
                    items.add(0, item);
                else {
                    // Once the list is non-empty, each plain single-city province goes in at index
                    // 1, just after whatever sits at index 0. Later arrivals therefore come first.
                    // For example, arrivals A, B, overview O and C give [A], then [A,B], then
                    // [O,A,B], then [O,C,A,B].
                    if(items.size() == 0)
                        items.add(item);
                    else
                        items.add(1, item);
                }
            }
        }

        // Appended after the loop, so these groups follow every single-city entry whatever order
        // the manager returned the provinces in.
        items.addAll(hongKongMacau);
        items.addAll(tmpCitys);

        ((OfflineMapPageView) presenter).setDownloads(items, mapManager);
    }

    /**
     * Copies only the name and size; the caller sets the download status.
     */
    public DownLoadItem toDownLoadItem(OfflineMapProvince pro) {
        DownLoadItem item = new DownLoadItem();
        item.name = pro.getProvinceName();
        item.size = pro.getSize();
        return item;
    }

    @Override
    public int getTitleRes() {
        return R.string.title_offline_maps;
    }


    @Override
    public OfflineMapPageView createPresenter() {
        return new OfflineMapPage();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_item_action:
                removeAllMaps();
                break;
        }
        // Both handled cases still fall through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks the manager to remove each top-level row by name. Results arrive one at a time in
     * onRemove, which resets each row.
     */
    private void removeAllMaps() {
        for(DownLoadItem item : items){
            mapManager.remove(item.name);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_delete_map, menu);
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Only ITEM events are handled. The tapped row's name is looked up as a province; if found,
     * its cities are converted and passed to OfflineMapDownloadFragment through a common intent,
     * with the name as the title. A name the manager does not know opens nothing.
     */
    public void onEvent(DownloadEvent event){
        if(event.type == DownloadEvent.ITEM){
            String name = event.item.name;
            OfflineMapProvince province = mapManager.getItemByProvinceName(name);
            if(province != null){
                ArrayList<DownLoadItem> cityItems = toCityItems(province.getCityList());
                Intent intent = ActivityNavigator.createCommonIntent(this, OfflineMapDownloadFragment.class.getName());
                intent.putExtra("title", name);
                intent.putParcelableArrayListExtra("downLoadItems", cityItems);
                startActivity(intent);
            }
        }
    }

    /**
     * Returns an empty list, never null, for null or empty input. Cities are flagged isCity and
     * use the same state mapping as provinces.
     */
    private ArrayList<DownLoadItem> toCityItems(List<OfflineMapCity> cities) {
        ArrayList<DownLoadItem> downLoadItems = new ArrayList<>();
        if(cities == null || cities.size() <= 0)
            return downLoadItems;

        for(OfflineMapCity city : cities){
            DownLoadItem downLoadItem = new DownLoadItem();
            downLoadItem.name = city.getCity();
            downLoadItem.size = city.getSize();
            downLoadItem.isCity = true;
            if(city.getState() == 4){
                downLoadItem.downloadStatus = DownLoadItem.COMPLETE;
            }else if(city.getState() == 0 || city.getState() == 2){
                downLoadItem.downloadStatus = DownLoadItem.DOWNLOADING;
            }else if(city.getState() == 3){
                downLoadItem.downloadStatus = DownLoadItem.PAUSE;
            }

            downLoadItems.add(downLoadItem);
        }


        return downLoadItems;
    }

    @Override
    public void onDownload(int status, int completeCode, String downName) {

        // Posted for every callback and before the lookup, so subscribers also hear about names
        // that are not top-level rows, such as cities.
        DownloadEvent event = new DownloadEvent(DownloadEvent.REFRESH);
        event.status = status;
        event.name = downName;
        event.completeCode = completeCode;
        EventBus.getDefault().post(event);

        DownLoadItem item = findItemByName(downName);
        // Rows change only for names found in items and only while a page exists. States -1, 1 and
        // 102 only log, and 101 only shows the network error tip.
        if(item != null && presenter != null) {
            switch (status) {
                case -1:
                    Log.e("amap", "download:  ERROR " + downName);
                    break;
                case 0:
                    Log.d("amap", "download: " + completeCode + "%," + downName);
                    item.percent = completeCode;
                    item.downloadStatus = DownLoadItem.DOWNLOADING;
                    ((OfflineMapPageView) presenter).refresh();
                    break;
                case 1:
                    Log.d("amap", "unzip: " + completeCode + "%," + downName);
                    break;
                case 2:
                    Log.d("amap", "WAITING: " + completeCode + "%," + downName);
                    item.percent = completeCode;
                    item.downloadStatus = DownLoadItem.DOWNLOADING;
                    ((OfflineMapPageView) presenter).refresh();
                    break;
                case 3:
                    Log.d("amap", "pause: " + completeCode + "%," + downName);
                    item.downloadStatus = DownLoadItem.PAUSE;
                    ((OfflineMapPageView) presenter).refresh();
                    break;
                case 4:
                    // Percent goes back to 0 on completion, the same as after a removal in
                    // onRemove.
                    item.downloadStatus = DownLoadItem.COMPLETE;
                    item.percent = 0;
                    ((OfflineMapPageView) presenter).refresh();
                    break;
                case 5:
                    item.downloadStatus = DownLoadItem.PAUSE;
                    ((OfflineMapPageView) presenter).refresh();
                    break;
                case 101:
                    ActivityNavigator.showToastResId(this, R.string.tip_network_error);
                    break;
                case 102:
                    Log.e("amap", "download:  EXCEPTION_AMAP " + downName);
                    break;
            }
        }
    }


    /**
     * Scans the whole list and keeps the last match, so with duplicate names the later row wins.
     * Returns null when nothing matches or the list is empty.
     */
    public DownLoadItem findItemByName(String name){
        DownLoadItem answer = null;
        for(DownLoadItem item : items){
            answer = item.name.equals(name) ? item : answer;
        }
        return answer;
    }

    @Override
    public void onCheckUpdate(boolean hasNew, String name) {
    }

    @Override
    public void onRemove(boolean success, String name, String description) {
        Log.i("amap", "onRemove "+name+" : "+success+" , "+description);
        if(success){
            DownloadEvent event = new DownloadEvent(DownloadEvent.REFRESH);
            // Status 1000 is not among the values onDownload handles, so a removal cannot be
            // mistaken for a download state.
            event.status = 1000;
            event.name = name;
            EventBus.getDefault().post(event);


            DownLoadItem item = findItemByName(name);
            if(item != null && presenter != null) {
                // The row goes back to NORMAL with zero progress. A failed removal changes nothing
                // and posts no event.
                item.downloadStatus = DownLoadItem.NORMAL;
                item.percent = 0;
                ((OfflineMapPageView) presenter).refresh();
            }
        }
    }
}
