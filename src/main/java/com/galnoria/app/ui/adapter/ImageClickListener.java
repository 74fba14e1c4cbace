/*
 * Opens GalleryActivity when a status image cell is tapped. It passes the full array of image ids
 * under "images" and the tapped cell's index under "position". Cells are indexed in the same order
 * as the array, so position points at the tapped image.
 */
package com.galnoria.app.ui.adapter;

import android.content.Intent;
import android.widget.GridLayout;
import android.view.View;

import com.galnoria.app.ui.activity.GalleryActivity;

class ImageClickListener implements View.OnClickListener {
    final StatusAdapter adapter;
    final GridLayout layout;
    final String[] images;
    final int position;

    ImageClickListener(StatusAdapter adapter, GridLayout layout, String[] images, int position) {
        this.adapter = adapter;
        this.layout = layout;
        this.images = images;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(layout.getContext(),
                GalleryActivity.class);
        intent.putExtra("images", images);
        intent.putExtra("position", position);
        layout.getContext().startActivity(intent);
    }
}
