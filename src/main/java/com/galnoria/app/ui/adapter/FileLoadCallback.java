/*
 * Receives the result of fetching an image file by object id for StatusAdapter.bindImageGrid. On
 * success the file URL is stored in the adapter's imageUrlCache under that id, so later binds load
 * the image directly without another fetch, and the image is loaded into the grid cell. An error
 * or a null file leaves the cell untouched.
 */
package com.galnoria.app.ui.adapter;

import android.net.Uri;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.GetFileCallback;
import com.galnoria.app.model.imageloader.ImageLoaderFactory;

class FileLoadCallback extends GetFileCallback<AVFile> {
    final StatusAdapter adapter;
    final String imageId;
    final GridLayout layout;
    final ImageView view;

    FileLoadCallback(StatusAdapter adapter, String imageId, GridLayout layout, ImageView view) {
        this.adapter = adapter;
        this.imageId = imageId;
        this.layout = layout;
        this.view = view;
    }

    @Override
    public void done(AVFile file, AVException e) {
        if (e == null && file != null) {
            String imageUrl = file.getUrl();
            adapter.imageUrlCache.put(imageId,
                    imageUrl);
            ImageLoaderFactory.getLoader()
                    .load(layout.getContext(), view,
                            Uri.parse(imageUrl), true);
        }
    }
}
