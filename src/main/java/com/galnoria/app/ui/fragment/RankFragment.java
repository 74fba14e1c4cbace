/*
 * Ranking list sorted by travel distance or top speed and narrowed by the presenter's
 * FilterChooser (city, province, model, brand, capacity). A RadioGroup in the custom layout sets
 * sortKey and the presenter's tab, then reloads from the start. Each reload from the start also
 * asks for the user's rank ids when someone is signed in. List pages are gathered in rankings
 * using the same 1001/1003/1008 paging as CircleFragment, while GET_MY_RANK and HAS_RANK events
 * fill or clear the user's own rank panel.
 */
package com.galnoria.app.ui.fragment;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogUtil;
import com.galnoria.app.R;
import com.galnoria.app.model.MotoService;
import com.galnoria.app.model.event.RankListEvent;
import com.galnoria.app.ui.page.FilterPageView;
import com.galnoria.app.ui.screen.RankListPage;
import com.galnoria.app.ui.widget.FilterChooser;
import com.galnoria.app.util.TextFormatter;

import java.util.ArrayList;
import java.util.List;

public class RankFragment extends BaseFragment<FilterPageView> {
    MotoService rankService;
    List<AVObject> rankings = new ArrayList<>();
    boolean refreshing = false;
    /**
     * Either "travelMile" or "maxSpeed", and passed to both requests; it starts at distance to
     * match the radio button checked in initView.
     */
    String sortKey = "travelMile";

    FilterChooser filter;
    RadioGroup rankGroup;

    @Override
    public ViewGroup createContentView() {
        ViewGroup vg = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.mt_rank_container, null);
        return vg;
    }


    @Override
    public int getTitleRes() {
        // 0 means initToolbar sets no title text from a resource.
        return 0;
    }


    @Override
    public void initView() {
        // The filter must be fetched before super.initView triggers loadData, because each request
        // reads its fields.
        filter = presenter.getFilterChooser();
        rankGroup = (RadioGroup) contentView.findViewById(R.id.rankGroup);
        // The default is checked before the listener is set, so this first selection starts no
        // load; the load comes from super.initView below.
        rankGroup.check(R.id.ridDistanceId);
        // Any change of tab clears the paging and reloads from offset 0; an unknown id keeps the
        // old sortKey but still reloads.
        rankGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.ridDistanceId) {
                    sortKey = "travelMile";
                    presenter.selectTab(0);
                } else if (checkedId == R.id.maxSpeedId) {
                    sortKey = "maxSpeed";
                    presenter.selectTab(1);
                }
                refreshing = true;
                loadRankList();
            }
        });

        super.initView();
    }

    @Override
    public void loadData() {
        // Loading from the start also fetches the user's rank ids through loadRankList.
        refreshing = true;
        loadRankList();
    }

    private void loadRankIds() {
        // Without a signed-in user, the rank-id request is skipped, but the list itself still
        // loads.
        if (AVUser.getCurrentUser() != null) {
            rankService.getRankIds(new RankListEvent(), filter.cityCode, filter.provinceCode, filter.motoFilter, filter.brandFilter, filter.selectedCapacity, sortKey);
        }
    }

    final void loadRankList() {
        // Example: with 30 rankings held, the next page uses skip 30; while refreshing, skip is 0
        // and rank ids are requested first.
        int skip = rankings.size();
        if (refreshing) {
            skip = 0;
            loadRankIds();
        }
        rankService.getRankList(new RankListEvent(), skip, filter.cityCode, filter.provinceCode, filter.motoFilter, filter.brandFilter, filter.selectedCapacity, sortKey);

    }


    @Override
    public FilterPageView createPresenter() {
        return new RankListPage();
    }

    @Override
    public void initModel() {
        rankService = new MotoService();
    }

    public void onEvent(RankListEvent event) {

        switch (event.type) {
            case RankListEvent.REFRESH_LIST:
                presenter.refreshList();
                break;

            case RankListEvent.GET_MY_RANK:
                // With no rank object, the panel is cleared and getMineRank is asked again, using
                // only model, brand and capacity with no location or sort key.
                if (event.avRank != null) {
                    int rank = event.avRank.getInt("rank");
                    LogUtil.avlog.e("我的排名是:" + rank);
                    String maxSpeed = TextFormatter.formatSpeed(event.avRank.getDouble("maxSpeed"));
                    // The travelMile value is divided by 1000.0 before formatting, so 25300
                    // becomes 25.3; both values go through formatSpeed.
                    String ridDistance = TextFormatter.formatSpeed(event.avRank.getDouble("travelMile") / 1000.0d);
                    presenter.showMyRank(rank, maxSpeed, ridDistance);
                } else {
                    presenter.removeMyRank();
                    rankService.getMineRank(new RankListEvent(), filter.motoFilter, filter.brandFilter, filter.selectedCapacity);
                }
                break;
            case RankListEvent.HAS_RANK:
                // Unlike GET_MY_RANK, this branch reads event.avRank without a null check, so the
                // sender must always set it.
                String maxSpeed = TextFormatter.formatSpeed(event.avRank.getDouble("maxSpeed"));
                String ridDistance = TextFormatter.formatSpeed(event.avRank.getDouble("travelMile") / 1000.0d);
                presenter.showMyRank(1001, maxSpeed, ridDistance);
                break;

            case 1001:
                presenter.setLoading(false);
                List<AVObject> data = (List<AVObject>) event.object;
                // Paging as in CircleFragment: a page of 10 or more means more may follow, a
                // shorter page sets hasAll true, and an empty first page sets it false.
                if (refreshing) rankings.clear();
                boolean hasAll = true;
                if (data != null && data.size() > 0) {
                    rankings.addAll(data);
                    if (data.size() >= 10) hasAll = false;
                } else if (rankings.size() <= 0) {
                    hasAll = false;
                }
                presenter.setObjects(rankings, hasAll);
                if (rankings.size() == 0) {
                }
                break;

            case 1002:
                presenter.setLoading(false);
                // Success is reported through onDataResult, which shows the error view if content
                // is not shown yet.
                onDataResult(true);
                break;

            case 1003:
                // 1003 restarts from offset 0 and refetches rank ids; 1008 continues from the
                // current size.
                refreshing = true;
                loadRankList();
                break;

            case 1008:
                refreshing = false;
                loadRankList();
                break;

        }

    }

}
