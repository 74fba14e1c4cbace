/*
 * Lists offline map downloads in a RecyclerView, each row showing the name, a formatted size, a
 * progress bar and icons that depend on the item's download status. The adapter holds the
 * OfflineMapManager and the cityMode flag that its click listeners read. So the pause, download
 * and remove actions all go through this one manager and pick city or province calls from the same
 * flag. Taps on a whole row reach the ItemClickListener through OfflineMapViewHolder. setItems
 * keeps the list by reference and does not notify.
 */
package com.galnoria.app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.galnoria.app.R;
import com.galnoria.app.model.entity.DownLoadItem;
import com.galnoria.app.ui.page.ItemClickListener;

import java.util.List;

public class OfflineMapAdapter extends RecyclerView.Adapter {
    OfflineMapManager mapManager;
    List<DownLoadItem> items;
    ItemClickListener listener;
    boolean cityMode;
    public OfflineMapAdapter(ItemClickListener listener,OfflineMapManager mapManager,boolean cityMode){
      this.listener=listener;
        this.mapManager=mapManager;
        this.cityMode=cityMode;
    }
    public void  setItems(List<DownLoadItem>  items){
        this.items=items;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_offlinemap, parent, false);
        // viewType is passed along, but every row uses the same layout and holder.
        return createViewHolder(view,viewType);
    }
    public OfflineMapViewHolder createViewHolder(View realContentView,int viewType){
        return new OfflineMapViewHolder(realContentView,listener);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((OfflineMapViewHolder) holder, position);
    }
    public void bindViewHolder(OfflineMapViewHolder holder, int position){
        DownLoadItem item=items.get(position);
        String name=item.name;
        holder.titleText.setText(name);
        // The size is wrapped in parentheses, for example "(1.5 M)".
        holder.sizeText.setText("("+formatSize(item.size)+")");
        // Status 2 and status 3 both show the stop icon, selected on 3. A click pauses on 2 and
        // starts the download by name on 3, as PauseOrDownloadListener shows.
        boolean downloading=(item.downloadStatus==DownLoadItem.DOWNLOADING)||(item.downloadStatus==DownLoadItem.PAUSE);
        //暂停图标
        holder.stopIcon.setVisibility(downloading?View.VISIBLE:View.GONE);
        holder.stopIcon.setSelected(item.downloadStatus==DownLoadItem.PAUSE);
        //下载?删除?图标
        if(item.downloadStatus==DownLoadItem.NORMAL){
            // NORMAL shows the download icon and every other status the remove icon, the same
            // split DownloadOrRemoveListener uses on click.
            holder.actionIcon.setImageResource(R.drawable.sel_btn_offline_download);
        }else{
            holder.actionIcon.setImageResource(R.drawable.sel_btn_offline_remove);
        }
        // New listeners are attached on every bind, so a recycled row acts on the item it now
        // shows.
        holder.stopIcon.setOnClickListener(new PauseOrDownloadListener(this,item,name));
        // An item with child cities gets the expand icon and no action icon. Its bar is reset to
        // 0, so a recycled row shows no leftover progress.
        if(item.hasCitys){
            //有子项目
            holder.expandIcon.setVisibility(View.VISIBLE);
            holder.actionIcon.setVisibility(View.GONE);
            holder.progressBar.setProgress(0);
        }
        else{
            // Leaf items show their percent and the action icon, and only they get a
            // DownloadOrRemoveListener.
            holder.progressBar.setProgress(item.percent);
            holder.expandIcon.setVisibility(View.GONE);
            holder.actionIcon.setVisibility(View.VISIBLE);
            holder.actionIcon.setOnClickListener(new DownloadOrRemoveListener(this,item,name));
        }
    }
    @Override
    public int getItemCount() {
        return items==null?0:items.size();
    }
    public String formatSize(long size){
        // Picks the largest unit the size reaches, in 1024-based steps. 500 gives "500 B" and 1024
        // gives "1.0 K". 1,572,864 gives "1.5 M", while 157,286,400 gives "150 M" because values
        // above 100 drop the decimal. 2,147,483,648 gives "2.0 G".
        long mb=1024*1024;
        long gb=mb*1024;
        if(size>=gb){
            float n=(float)size/(float)gb;
            return String.format("%.1f G",n);
        }
        else if(size>=mb){
            float n=(float)size/(float)mb;
            return String.format(n>100?"%.0f M":"%.1f M",n);
        }
        else if(size>=1024){
            float n=(float)size/(float)1024;
            return String.format(n>100?"%.0f K":"%.1f K",n);
        }
        else{
            return String.format("%d B",size);
        }
    }
    public DownLoadItem getItem(int position){
        return items.get(position);
    }
}
