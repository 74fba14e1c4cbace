/*
 * Searches places by keyword with AMap POI search and returns the chosen PoiItem to the caller.
 * The IME search action starts an asynchronous query, and onPoiSearched fills the list with a new
 * PoiAdapter. A tap on a row sends the item back as the poi extra with RESULT_OK. The confirm
 * button just finishes, so the caller gets no result data.
 */
package com.galnoria.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.galnoria.app.R;
import com.galnoria.app.ui.adapter.PoiAdapter;
import com.galnoria.app.ui.page.ItemClickListener;
import com.galnoria.app.util.ActivityNavigator;
import com.galnoria.app.util.ColorDividerDecoration;
import com.galnoria.app.util.DensityUtil;

import java.util.List;

public class RoadSearchActivity extends BaseStatusBarActivity
        implements PoiSearch.OnPoiSearchListener, ItemClickListener {

    EditText searchInput;
    TextView confirmButton;
    RecyclerView resultList;
    PoiSearch poiSearch;
    PoiAdapter resultAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_road_search);

        initViews();
    }

    private void initViews() {
        searchInput = (EditText) findViewById(R.id.searchInput);
        searchInput.requestFocus();
        searchInput.setHint("搜索或者点击地图");
        searchInput.setBackgroundResource(R.drawable.dialog_btn_left_style);

        confirmButton = (TextView) findViewById(R.id.makeSureText);
        confirmButton.setTextColor(getResources().getColor(R.color.primary_red));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. An empty keyword shows a tip instead of
                // searching, and other actions return false so the default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = searchInput.getText().toString();
                    if(TextUtils.isEmpty(keyword))
                        ActivityNavigator.showToast(RoadSearchActivity.this, "请输入名称");
                    else
                        searchKeyword(keyword);
                    return true;
                }
                return false;
            }
        });

        resultList = (RecyclerView) findViewById(R.id.resultList);
        // Semi-transparent black behind the results.
        resultList.setBackgroundColor(Color.parseColor("#9b000000"));

        resultList.setLayoutManager(new LinearLayoutManager(this));
        // Rows are divided by a half-dip line in the line color, converted to pixels first.
        int height = DensityUtil.dipToPx(this, 0.5f);
        int color = resultList.getResources().getColor(R.color.line);
        ColorDividerDecoration divider = new ColorDividerDecoration(color, height);
        resultList.addItemDecoration(divider);
    }

    final void searchKeyword(String keyword) {
        // Null is passed as the second Query argument. Results are capped at 50 from the first
        // page, with no further paging.
        PoiSearch.Query query = new PoiSearch.Query(keyword, null);
        query.setPageSize(50);
        query.setPageNum(1);

        // Each search creates a new PoiSearch that replaces the field; the result arrives later in
        // onPoiSearched.
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();

    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Only rCode 1000 with a non-null result and query is used. An empty or failed search
        // leaves the previous adapter and rows in place.
        if (rCode == 1000 && result != null && result.getQuery() != null) {
            List pois = result.getPois();
            if (pois != null && pois.size() > 0) {
                resultAdapter = new PoiAdapter(pois, this);
                resultList.setAdapter(resultAdapter);
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int rCode) {

    }

    @Override
    public void onItemClick(View v, int position) {
        // resultAdapter is set only after a successful search, and position indexes into its POIs.
        PoiItem poi = resultAdapter.getPoi(position);
        Intent data = new Intent();
        data.putExtra("poi", poi);

        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
