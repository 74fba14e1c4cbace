package com.galnoria.app.ui.widget.wheel;

/**
 * Told when an item of a wheel is tapped; the tap itself does not change the current item.
 */
public interface WheelClickListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
