/*
 * Leaderboard page with a FilterChooser, pull-to-refresh and a RecyclerView of rank AVObjects.
 * RankListAdapter is wrapped in a FooterAdapter that adds a paging footer and an optional header
 * showing the current user's own rank. Paging works in a loop: reaching the list end calls
 * loadRankList, which sets the footer to Loading and posts a RankListEvent. The owner replies
 * through setObjects, which stores hasAll and resets the footer to Normal. If a request is still
 * loading when onRelease is called, the footer becomes a NetWorkError with a tap-to-retry. Row
 * positions are offset by the header count.
 */
package com.galnoria.app.ui.screen;

import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.galnoria.app.R;
import com.galnoria.app.model.event.RankListEvent;
import com.galnoria.app.model.imageloader.ImageLoaderFactory;
import com.galnoria.app.ui.adapter.RankListAdapter;
import com.galnoria.app.ui.adapter.recyclerviewadapter.EndlessScrollListener;
import com.galnoria.app.ui.adapter.recyclerviewadapter.FooterAdapter;
import com.galnoria.app.ui.page.FilterPageView;
import com.galnoria.app.ui.page.ItemClickListener;
import com.galnoria.app.ui.widget.FilterChooser;
import com.galnoria.app.ui.widget.ViewState;
import com.galnoria.app.util.ActivityNavigator;
import com.galnoria.app.util.ColorDividerDecoration;
import com.galnoria.app.util.DensityUtil;
import com.galnoria.app.util.FooterStateHelper;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 排行榜页面
 */

public class RankListPage extends FilterPageView  implements ItemClickListener {
    View rootView;
    /**
     * This is set by setObjects. When it is true, reaching the list end shows the TheEnd footer
     * instead of loading another page.
     */
    boolean hasAll = false;

    /**
     * The header is inflated with no parent because it is attached later through the FooterAdapter
     * in showMyRank.
     */
    View headerView;

    FilterChooser filterChooser;

    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    RankListAdapter listAdapter;

    FooterAdapter rankAdapter;

    /**
     * Holds the last tab index from selectTab. showMyRank shows speed in km/h for 1 and distance
     * in km for 0, and leaves the header figures unchanged for any other value.
     */
    int sortType;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.rank_list, container, false);

        headerView = inflater.inflate(R.layout.header_my_rank, null);

        initFlags();
        initViews();

        return rootView;
    }

    private void initFlags() {

    }

    private void initViews() {

        filterChooser = (FilterChooser) rootView.findViewById(R.id.filter_chooser);

        refreshLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull only posts the event; the spinner is stopped by the owner calling
                // setLoading(false).
                EventBus.getDefault().post(new RankListEvent(1003));
            }
        });

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));

        // The divider uses the backgroundColor resource with a size of dipToPx of 0.
        ColorDividerDecoration decoration = new ColorDividerDecoration(recyclerView.getResources().getColor(R.color.backgroundColor), DensityUtil.dipToPx(recyclerView.getContext(), 0));
        recyclerView.addItemDecoration(decoration);

        listAdapter = new RankListAdapter(this);
        // The recycler sees the wrapping FooterAdapter, while data changes are made on, and
        // notified through, listAdapter.
        rankAdapter = new FooterAdapter(listAdapter);
        recyclerView.setAdapter(rankAdapter);

        // scrollListener is declared below, but field initializers run in the constructor, before
        // createView, so it is already set here.
        recyclerView.addOnScrollListener(scrollListener);
    }

    private EndlessScrollListener scrollListener = new EndlessScrollListener() {

        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);

            if (!hasAll) {
                // 判断当前 footer 的状态
                ViewState state = FooterStateHelper.getFooterState(recyclerView);
                // A Loading footer means a request is in flight, so a second end-of-list scroll
                // during it posts nothing. A NetWorkError footer waits for the retry tap instead.
                if (state == ViewState.Loading || state == ViewState.NetWorkError) {
                    return;
                }
                // 加载列表下一页
                loadRankList();

            } else {
                // 显示 没有更多了
                FooterStateHelper.setFooterState(rootView.getContext(), recyclerView, 10, ViewState.TheEnd, null);
            }

        }
    };

    @Override
    public FilterChooser getFilterChooser() {
        return filterChooser;
    }

    @Override
    public void onRelease() {

        // Only a footer that is still Loading is turned into an error; Normal or TheEnd footers
        // are left alone. The retry tap calls loadRankList, which sets Loading again.
        if (FooterStateHelper.getFooterState(recyclerView) == ViewState.Loading) {
            FooterStateHelper.setFooterState(rootView.getContext(),
                    recyclerView,
                    10,
                    ViewState.NetWorkError,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadRankList();
                        }
                    });
        }
    }

    @Override
    public void setLoading(boolean refresh) {
        refreshLayout.setRefreshing(refresh);
    }

    @Override
    public void setObjects(List<AVObject> rankObjectList, boolean hasAll) {
        // The footer always goes back to Normal, even when hasAll is true. TheEnd appears only at
        // the next end-of-list scroll.
        this.hasAll = hasAll;
        listAdapter.setObjects(rankObjectList);
        listAdapter.notifyDataSetChanged();

        // 显示 正常 footer
        FooterStateHelper.setFooterState(rootView.getContext(), recyclerView, 10, ViewState.Normal, null);
    }

    @Override
    public void refreshList() {
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void selectTab(int index) {
        // Stored even when the adapter does not exist yet, so a tab chosen before createView still
        // decides which units showMyRank shows.
        this.sortType = index;
        if (listAdapter != null) {
            // The adapter gets the same index whenever it already exists.
            listAdapter.sortType = index;
        }
    }

    @Override
    public void showMyRank(int rank, String maxSpeed, String regionDistance) {

        AVUser currentUser = AVUser.getCurrentUser();
        if (currentUser != null) {
            // The header views are looked up on each call because the single headerView is reused
            // and refilled.
            ImageView myRankImage = (ImageView) headerView.findViewById(R.id.my_rank_image);
            TextView myRankNickName = (TextView) headerView.findViewById(R.id.my_rank_nickName);
            TextView myRankCity = (TextView) headerView.findViewById(R.id.my_rank_city);
            TextView myRankMoto = (TextView) headerView.findViewById(R.id.my_rank_moto);
            TextView myRankData = (TextView) headerView.findViewById(R.id.my_rank_data);
            TextView myRankUnit = (TextView) headerView.findViewById(R.id.my_rank_unit);
            TextView myRankIndex = (TextView) headerView.findViewById(R.id.my_rank_index);

            if (sortType == 1) {
                myRankUnit.setText("km/h");
                myRankData.setText(maxSpeed);
            } else if (sortType == 0) {
                myRankUnit.setText("km");
                myRankData.setText(regionDistance);
            }
            // Ranks above 1000 are capped in the text: 1500 shows "1000+", 1000 shows "1000", and
            // 0 or negative values print as they are.
            if (rank > 1000) {
                myRankIndex.setText("1000+");
            } else {
                myRankIndex.setText("" + rank);
            }
            String userImageUrl = currentUser.getString("profileUrl");
            // A missing profile URL becomes an empty string so that Uri.parse gets a non-null
            // value. default_user_image is passed for both image arguments.
            if (userImageUrl == null) {
                userImageUrl = "";
            }
            ImageLoaderFactory.getLoader().load(
                    myRankImage.getContext(),
                    myRankImage,
                    Uri.parse(userImageUrl),
                    true,
                    R.mipmap.default_user_image,
                    R.mipmap.default_user_image);

            myRankNickName.setText(currentUser.getString("nickname"));

            String cityName = currentUser.getString("cityName");
            // The city falls back to province_name. If both are empty, the text keeps whatever it
            // held before, from a previous call or the layout.
            if (TextUtils.isEmpty(cityName)) {
                cityName = currentUser.getString("province_name");
            }

            if (!TextUtils.isEmpty(cityName)) {
                myRankCity.setText(cityName);
            }

            AVObject moto = currentUser.getAVObject("moto");
            // A user with no moto gets empty text rather than a stale name.
            myRankMoto.setText(moto == null ? "" : moto.getString("cnName"));

            // The header is added only once; later calls just refill the same view in place.
            if (rankAdapter.getHeaderView() == null) {
                rankAdapter.addHeaderView(headerView);
            }
        }
    }

    @Override
    public void removeMyRank() {
        if (rankAdapter.getHeaderView() != null) {
            rankAdapter.removeHeaderView(headerView);
        }
    }

    public void loadRankList() {
        // 显示 加载中 footer
        FooterStateHelper.setFooterState(rootView.getContext(), recyclerView, 10, ViewState.Loading, null);

        EventBus.getDefault().post(new RankListEvent(1008));
    }

    @Override
    public void onItemClick(View view, int position) {
        // The header count is subtracted so rows map to list indexes. For example, with the header
        // shown, adapter position 1 is list object 0.
        AVObject rankObject = listAdapter.getObject(position - rankAdapter.getHeaderCount());
        AVUser user = (AVUser)rankObject.getAVObject("user");
        // Without a logged-in user, the login screen opens instead of the tapped user's profile.
        if (AVUser.getCurrentUser() == null) {
            ActivityNavigator.startLoginActivity(view.getContext());
        } else {
            ActivityNavigator.startUserInfoActivity(view.getContext(), user);
        }
    }
}
