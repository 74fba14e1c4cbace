/*
 * Lists road books from the static RoadBookCache.roadBooks through RoadBookAdapter. Each book's
 * stored copy lives in DataCache under the key "" + book.time. A right swipe offers edit at menu
 * index 0 and delete at index 1. Edit opens a rename dialog that updates the title and rewrites
 * the DataCache entry. Delete drops the DataCache entry and removes the element at that adapter
 * position from the static list. refresh sorts the shared list in place, and a row tap opens
 * RoadMapActivity with the book as the "roadBook" extra.
 */
package com.galnoria.app.ui.screen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galnoria.app.R;
import com.galnoria.app.model.entity.RoadBook;
import com.galnoria.app.ui.activity.RoadMapActivity;
import com.galnoria.app.ui.adapter.RoadBookAdapter;
import com.galnoria.app.ui.fragment.RoadBookCache;
import com.galnoria.app.ui.page.RoadBookListPageView;
import com.galnoria.app.ui.page.ItemClickListener;
import com.galnoria.app.util.ColorDividerDecoration;
import com.galnoria.app.util.DataCache;
import com.galnoria.app.util.DensityUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.Collections;

public class RoadBookListPage extends RoadBookListPageView implements ItemClickListener {
    View rootView;
    SwipeRefreshLayout refreshLayout;
    SwipeMenuRecyclerView recyclerView;

    RoadBookAdapter roadBookAdapter;

    /**
     * Items are added in order, so edit is menu position 0 and delete is position 1. Swapping the
     * two addMenuItem calls would swap what the click handler below does.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {

            // 删除
            SwipeMenuItem deleteItem = new SwipeMenuItem(rootView.getContext())
                    .setText("删除")
                    .setTextColor(-1)
                    .setBackgroundColor(0xFFFF0000)
                    .setWidth(DensityUtil.dipToPx(rootView.getContext(), 80))
                    .setHeight(-1)
                    .setTextSize(16);

            // 编辑
            SwipeMenuItem editItem = new SwipeMenuItem(rootView.getContext())
                    .setText("编辑")
                    .setTextColor(-1)
                    .setBackgroundColor(0xFF888888)
                    .setWidth(DensityUtil.dipToPx(rootView.getContext(), 80))
                    .setHeight(-1)
                    .setTextSize(16);
            swipeRightMenu.addMenuItem(editItem);
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.page_roadbook, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {

        refreshLayout = (SwipeRefreshLayout)this.rootView.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setEnabled(false);

        recyclerView = (SwipeMenuRecyclerView)this.rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.rootView.getContext()));

        // The size is 0dp, and unlike the other lists no padding is set on the recycler.
        int padding = DensityUtil.dipToPx(this.rootView.getContext(), 0);
        ColorDividerDecoration decoration = new ColorDividerDecoration(recyclerView.getResources().getColor(android.R.color.transparent), padding);
        recyclerView.addItemDecoration(decoration);

        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {

            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                int adapterPosition = menuBridge.getAdapterPosition();
                int position = menuBridge.getPosition();
                RoadBook roadBook = roadBookAdapter.getRoadBook(adapterPosition);
                // position is the index of the tapped menu item, and adapterPosition is the row.
                if (position == 0) {
                    showRenameDialog(roadBook);
                } else if (position == 1) {
                    // The key is the time as a string; for example, time 1234 gives "1234".
                    DataCache.open(rootView.getContext()).remove("" + roadBook.time);
                    // The element is removed from the shared static list by index, and
                    // notifyDataSetChanged then redraws the whole list.
                    RoadBookCache.roadBooks.remove(adapterPosition);
                    roadBookAdapter.notifyDataSetChanged();

                    // 滑动菜单归位
                    recyclerView.smoothCloseMenu();
                }
            }
        });

        roadBookAdapter = new RoadBookAdapter(this);
        recyclerView.setAdapter(roadBookAdapter);
    }

    public void showRenameDialog(final RoadBook roadBook) {
        // The input starts empty, with no hint and no preset title.
        final EditText view = new EditText(rootView.getContext());

        AlertDialog.Builder builder = new AlertDialog.Builder(rootView.getContext());
        builder
                .setView(view)
                .setTitle("请输入名称")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // The menu is closed on confirm whether or not a name was entered. An
                        // empty name leaves the title unchanged and saves nothing.
                        recyclerView.smoothCloseMenu();

                        String newName = view.getText().toString();
                        if (!TextUtils.isEmpty(newName)) {
                            roadBook.title = newName;
                            // Writing under the same time key overwrites the stored copy with the
                            // renamed book.
                            DataCache.open(rootView.getContext()).putObject("" + roadBook.time, roadBook);
                            roadBookAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    @Override
    public void refresh() {
        if (RoadBookCache.roadBooks != null) {
            // Sorting uses RoadBook's natural order and rearranges the shared static list, so any
            // other code reading it sees the new order.
            Collections.sort(RoadBookCache.roadBooks);
        }
        roadBookAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position) {

        RoadBook roadBook = roadBookAdapter.getRoadBook(position);
        Intent intent = new Intent(view.getContext(), RoadMapActivity.class);
        // Passing the book as an extra means RoadBook must match a putExtra overload, such as
        // Serializable or Parcelable.
        intent.putExtra("roadBook", roadBook);
        view.getContext().startActivity(intent);

    }

}
