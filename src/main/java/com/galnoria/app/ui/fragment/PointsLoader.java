/*
 * Observable source that reads the fragment's journey points through JourneyManager and emits them
 * as one item. A failed read prints the stack trace and emits null, and drawTrack ignores null.
 */
package com.galnoria.app.ui.fragment;

import com.galnoria.app.db.Point;
import com.galnoria.app.model.db.JourneyManager;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class PointsLoader implements Observable.OnSubscribe<List<Point>> {
    final MapTrackFragment fragment;

    PointsLoader(MapTrackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Subscriber<? super List<Point>> subscriber) {
        List<Point> points = null;
        try {
            JourneyManager journeyManager = new JourneyManager(fragment.getContext());
            points = journeyManager.getPoints(fragment.journey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        subscriber.onNext(points);
    }
}
