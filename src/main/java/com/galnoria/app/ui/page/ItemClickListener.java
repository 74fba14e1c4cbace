/*
 * Callback for an item click, given the clicked view and its position.
 */
package com.galnoria.app.ui.page;

import android.view.View;

/**
 * ItemClickListener
 */

public interface ItemClickListener {
    void onItemClick(View view, int position);
}
