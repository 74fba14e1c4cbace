/*
 * Lists the road books stored in the DataCache opened in initModel. loadData rebuilds the static
 * roadBooks list from every cache file, then refreshes the presenter. The toolbar action opens
 * NoteMakeActivity to make a new one, and each resume refreshes the presenter again.
 */
package com.galnoria.app.ui.fragment;

import android.content.Intent;

import com.galnoria.app.R;
import com.galnoria.app.model.entity.RoadBook;
import com.galnoria.app.ui.activity.NoteMakeActivity;
import com.galnoria.app.ui.page.RoadBookListPageView;
import com.galnoria.app.ui.screen.RoadBookListPage;
import com.galnoria.app.util.DataCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RoadBookCache extends BaseFragment<RoadBookListPageView> {
    /**
     * Static, so it is shared by every instance; it is null until the first loadData and then
     * replaced with a new list on each call.
     */
    public static List<RoadBook> roadBooks;
    DataCache roadBookStore;

    @Override
    public int getTitleRes() {
        return R.string.text_road_book_cache;
    }


    @Override
    public RoadBookListPageView createPresenter() {
        return new RoadBookListPage();
    }

    @Override
    public void initModel() {
        roadBookStore = DataCache.open(getContext());
    }


    @Override
    public int getMenuResId() {
        return R.menu.road_book_menu;
    }

    @Override
    public void onToolbarAction() {
        startActivity(new Intent(getContext(), NoteMakeActivity.class));
    }


    @Override
    public void loadData() {
        roadBooks = new ArrayList<>();
        loadRoadBooks();
    }


    public void loadRoadBooks() {
        // With no files, or a null array, the list stays empty but the presenter is still
        // refreshed.
        File[] files = roadBookStore.listCacheFiles(getContext());
        if (files != null && files.length > 0) {
            for (File file : files) {
                // Each file's name is used as the key for its cached object, which is cast to
                // RoadBook.
                RoadBook roadBook = (RoadBook) roadBookStore.getObject(file.getName());
                roadBooks.add(roadBook);
            }
        }
        presenter.refresh();


    }


    @Override
    public void onResume() {
        super.onResume();
        // Resuming only refreshes the presenter; it does not reread the cache, which happens only
        // in loadData.
        presenter.refresh();
    }
}
