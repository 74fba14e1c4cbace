package com.galnoria.app.ui.page;

import com.galnoria.app.db.Journey;

import java.util.List;

/**
 * JourneyListPage
 */

public abstract class JourneyListPageView implements PageView {

    /**
     * Animated, not lazy; setJourneys fills the list and removeJourney takes one out.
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

    // remove journey
    public abstract void removeJourney(Journey journey);
}
