package com.galnoria.app.ui.page;

import com.avos.avoscloud.AVObject;
import com.galnoria.app.ui.widget.FilterChooser;

import java.util.List;

/**
 * FilterPageView
 */

public abstract class FilterPageView implements PageView {

    /**
     * Lazy and animated. showMyRank takes the rank as a number but the speed and distance as
     * strings. removeMyRank and refreshList are separate hooks, both left to subclasses.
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
    public abstract void setObjects(List<AVObject> objects, boolean hasAll);

    // loading
    public abstract void setLoading(boolean loading);

    // select tab
    public abstract void selectTab(int tab);

    // fill my rank header
    public abstract void showMyRank(int rank, String maxSpeed, String distance);

    // remove my rank header
    public abstract void removeMyRank();

    // refresh list
    public abstract void refreshList();
}
