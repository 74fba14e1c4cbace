package com.galnoria.app.ui.page;

import com.galnoria.app.db.Journey;

import java.util.List;

/**
 * JourneyListPage
 */

public abstract class JourneyListPageView implements PageView {

    /**
     * Animated, not lazy; setJourneys fills the list, while showJourney takes a single journey.
     */
    @Override
    public boolean isLazy() {
        return false;
    }

    @Override
    public boolean isAnimated() {
        return true;
    }

    @Override
    public void onRelease() {
        // 由具体的子类实现
    }

    // set journeys
    public abstract void setJourneys(List<Journey> journeys);

    // show journey
    public abstract void showJourney(Journey journey);
}
