/*
 * Lists FilterItem objects, one row each, and shows the item's name in the sort-row layout's title
 * view.
 */
package com.galnoria.app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnoria.app.R;
import com.galnoria.app.model.entity.FilterItem;

import java.util.List;

public class FilterItemAdapter extends BaseAdapter {

    List<FilterItem> filters;

    public FilterItemAdapter(List<FilterItem> filters) {

        this.filters = filters;
    }

    @Override
    public int getCount() {

        // A null list gives zero rows.
        return filters == null ? 0 : filters.size();
    }

    @Override
    public Object getItem(int position) {

        return getFilter(position);
    }

    public FilterItem getFilter(int position) {

        // There is no bounds or null check, so positions must be below getCount.
        return filters.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row keeps its views, and only the title text is replaced below.
        if (convertView == null) {

            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_sort, parent, false);

        }

        TextView titleView = (TextView) convertView.findViewById(R.id.filter_title);
        titleView.setText(getFilter(position).name);

        return convertView;
    }
}
