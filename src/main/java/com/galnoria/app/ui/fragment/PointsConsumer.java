/*
 * Success action for the points observable; it hands the loaded list, which may be null, to
 * MapTrackFragment.drawTrack.
 */
package com.galnoria.app.ui.fragment;

import com.galnoria.app.db.Point;

import java.util.List;

import rx.functions.Action1;

class PointsConsumer implements Action1<List<Point>> {
	final MapTrackFragment fragment;

	PointsConsumer(MapTrackFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void call(List<Point> points) {
		fragment.drawTrack(points);
	}
}
