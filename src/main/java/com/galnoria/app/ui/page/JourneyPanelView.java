package com.galnoria.app.ui.page;

import android.view.View;

import com.galnoria.app.db.Journey;

/**
 * JourneyPanelView
 */

public abstract class JourneyPanelView implements PageView {

    /**
     * Both lazy and animated. setExpanded sits beside expand and collapse, and how they differ is
     * up to the subclass.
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

    // display
    public abstract void bindJourney(Journey journey);

    // get panel
    public abstract View getPanel();

    // expand
    public abstract void expand();

    // collapse
    public abstract void collapse();

    // set expand
    public abstract void setExpanded(boolean expanded);
}
