package com.galnoria.app.ui.page;

import com.avos.avoscloud.AVObject;
import com.galnoria.app.ui.widget.FilterChooser;

import java.util.List;

/**
 * FilterPageView
 */

public abstract class FilterPageView implements PageView {

    /**
     * Lazy and animated. applyFilter takes the first label as an index but the second and third as
     * strings. reset and onFilterCleared are separate hooks, both left to subclasses.
     */
    @Override
    public boolean isLazy() {
        return true;
    }

    @Override
    public boolean isAnimated() {
        return true;
    }

    @Override
    public void onRelease() {
        // 由具体的子类实现
    }

    // get filter chooser
    public abstract FilterChooser getFilterChooser();

    // set objects
    public abstract void setObjects(List<AVObject> objects, boolean refresh);

    // loading
    public abstract void setLoading(boolean loading);

    // select tab
    public abstract void selectTab(int tab);

    // apply filter
    public abstract void applyFilter(int firstLabelIndex, String secondLabel, String thirdLabel);

    // reset
    public abstract void reset();

    // filter cleared
    public abstract void onFilterCleared();
}
