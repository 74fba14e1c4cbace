/*
 * Holds the owning ThreadActivity plus title, subtitle and avatar views; the view fields start
 * null and must be assigned by package code before use.
 */
package com.galnoria.app.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

public class ThreadViewHolder {

    final ThreadActivity activity;

    public ThreadViewHolder(ThreadActivity activity) {
        this.activity = activity;
    }

    TextView titleView;
    TextView subtitleView;
    ImageView avatarView;
}
