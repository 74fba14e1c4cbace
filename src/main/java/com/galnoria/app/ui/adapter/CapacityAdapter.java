/*
 * Shows a list of capacity records, each as its "capacity" field followed by "CC", and adds one
 * more row after the records with a fixed label. A missing record at a position is what marks that
 * extra row.
 */
package com.galnoria.app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.galnoria.app.R;

import java.util.List;

public class CapacityAdapter extends BaseAdapter {

    List<AVObject> items;

    public CapacityAdapter(List<AVObject> capacities) {
        this.items = capacities;

    }

    @Override
    public int getCount() {
        // One extra row always follows the records. With 3 records the count is 4, and with a null
        // list it is 1, so the label row still shows when nothing is loaded.
        return items == null ? 1 : items.size() + 1;
    }

    @Override
    public Object getItem(int position) {

        return getObject(position);
    }


    public AVObject getObject(int position) {

        // Any position at or past the list size returns null instead of throwing, and that
        // includes the trailing extra row.
        return items != null && items.size() > position ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_sort, parent, false);
        }


        TextView titleView = (TextView) convertView.findViewById(R.id.filter_title);

        // With 3 records, positions 0 to 2 get a record and position 3 gets null, which selects
        // the fixed label below.
        AVObject item = getObject(position);

        if (item != null) {
            titleView.setText(item.getString("capacity") + "CC");
        } else {
            titleView.setText("全部排量");
        }

        return convertView;
    }
}
