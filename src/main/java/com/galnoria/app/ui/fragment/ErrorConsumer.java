/*
 * Error action for the points observable in MapTrackFragment; its call body takes no action on the
 * throwable.
 */
package com.galnoria.app.ui.fragment;

import rx.functions.Action1;

class ErrorConsumer implements Action1<Throwable> {
	final MapTrackFragment fragment;

	ErrorConsumer(MapTrackFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void call(Throwable throwable) {
	}
}
