package com.galnoria.app.ui.widget.wheel;

/**
 * Told when the user starts and stops dragging a wheel.
 */
public interface WheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
