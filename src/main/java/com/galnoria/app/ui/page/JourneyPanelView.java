package com.galnoria.app.ui.page;

import android.view.View;

import com.galnoria.app.db.Journey;

/**
 * JourneyPanelView
 */

public abstract class JourneyPanelView implements PageView {

    /**
     * Both lazy and animated.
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

    // zero the readings
    public abstract void resetReadings();

    // fill the moto labels from the user
    public abstract void bindMoto();

    // recording state
    public abstract void setRecording(boolean recording);
}
