/*
 * Builds the journey list screen: a swipe-menu RecyclerView backed by JourneyAdapter, whose row
 * taps and swipe deletes are turned into RecordEvent posts on the default EventBus rather than
 * handled here. Data flows in from the page's owner through setJourneys and removeJourney. Both
 * use the adapter and recycler created in initViews, so they may only be called after createView.
 * A tap carries the tapped journey in the event, and a right swipe reveals a single delete item.
 */
package com.galnoria.app.ui.screen;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnoria.app.R;
import com.galnoria.app.db.Journey;
import com.galnoria.app.model.event.RecordEvent;
import com.galnoria.app.ui.adapter.JourneyAdapter;
import com.galnoria.app.ui.page.ItemClickListener;
import com.galnoria.app.ui.page.JourneyListPageView;
import com.galnoria.app.util.ColorDividerDecoration;
import com.galnoria.app.util.DensityUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 行程列表页面
 */
public class JourneyListPage  extends JourneyListPageView implements ItemClickListener {

    View rootView;
    SwipeRefreshLayout refreshLayout;
    SwipeMenuRecyclerView recyclerView;

    JourneyAdapter journeyAdapter;

    /**
     * Runs when a row's menu is built and reads rootView's context, so it depends on createView
     * having run. It gives white text (-1), a red background, a width of 80dp in pixels and a
     * height of -1, which equals ViewGroup.LayoutParams.MATCH_PARENT. Only the right menu gets an
     * item; the left menu stays empty.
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

        refreshLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh is turned off, and nothing in this class turns it back on.
        refreshLayout.setEnabled(false);

        recyclerView = (SwipeMenuRecyclerView)rootView.findViewById(R.id.recycler_view);


        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        // A swipe delete only posts RecordEvent 2 with the journey. The row is removed later when
        // removeJourney is called, which also closes the menu.
        recyclerView.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {

            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                int adapterPosition = menuBridge.getAdapterPosition();
                int position = menuBridge.getPosition();
                // The journey is chosen by the row's adapter position, not by which menu item was
                // hit, because the menu has only one item.
                Journey journey = journeyAdapter.getJourney(adapterPosition);
                RecordEvent event = new RecordEvent(RecordEvent.DELETE);
                event.journey = journey;
                EventBus.getDefault().post(event);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        // A 10dp value in pixels serves as both the divider size and the left, top and right list
        // padding; the bottom padding is 0.
        int padding = DensityUtil.dipToPx(rootView.getContext(), 10);
        ColorDividerDecoration decoration = new ColorDividerDecoration(recyclerView.getResources().getColor(android.R.color.transparent), padding);
        recyclerView.addItemDecoration(decoration);

        // With clipping off, rows scroll through the padded area instead of being cut off at the
        // inset.
        recyclerView.setClipToPadding(false);
        recyclerView.setPadding(padding, padding, padding, 0);

        // The page passes itself as the ItemClickListener, so row taps come back to onItemClick
        // below.
        journeyAdapter = new JourneyAdapter(this);
        recyclerView.setAdapter(journeyAdapter);
    }

    @Override
    public void setJourneys(List<Journey> journeys) {
        journeyAdapter.setJourneys(journeys);
    }

    @Override
    public void removeJourney(Journey journey) {
        journeyAdapter.removeJourney(journey);
         // After the row is gone, any swipe menu still open is slid shut.
         recyclerView.smoothCloseMenu();
    }

    @Override
    public void onItemClick(View view, int position) {

        Journey journey = journeyAdapter.getJourney(position);
        // The type keeps whatever the no-arg constructor sets unless the state icon was the tapped
        // view. For example, a tap on item_journey_state_iv posts an UPLOAD event, while a tap
        // anywhere else in the row posts the default type.
        RecordEvent event = new RecordEvent();
        event.journey = journey;

        if (view.getId() == R.id.item_journey_state_iv) {
            event.type = RecordEvent.UPLOAD;
        }

        EventBus.getDefault().post(event);
    }
}
