/*
 * Wraps Glide behind one shared instance. Each shorter overload fills in defaults and passes down
 * to the eight-argument load. That method builds one Glide request from the Uri, adds each option
 * only when it is asked for, and starts the request into the target view.
 */
package com.galnoria.app.model.imageloader;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Loads images into views through Glide.
 */
public class ImageLoaderFactory {

    /**
     * Created eagerly when the class loads, so getLoader returns the same instance without any
     * locking.
     */
    private static final ImageLoaderFactory loader = new ImageLoaderFactory();

    public static ImageLoaderFactory getLoader() {
        return loader;
    }

    public void load(Context context, ImageView view, Uri uri) {
        load(context, view, uri, false);
    }

    public void load(Context context, ImageView view, Uri uri, boolean centerCrop) {
        load(context, view, uri, centerCrop, false);
    }

    public void load(Context context, ImageView view, Uri uri, boolean centerCrop, boolean dontAnimate) {
        // Defaults: no source caching, no placeholder and no error image, with 0 standing for
        // none.
        load(context, view, uri, centerCrop, dontAnimate, false, 0, 0);
    }

    public void load(Context context, ImageView view, Uri uri, boolean centerCrop, int placeholderRes, int errorRes) {
        // Sets placeholder and error images but leaves animation and source caching at their
        // defaults.
        load(context, view, uri, centerCrop, false, false, placeholderRes, errorRes);
    }

    /**
     * centerCrop fills the view (otherwise the view's scale type decides), dontAnimate skips the
     * fade-in, cacheSource keeps the downloaded original on disk as well as the resized result. A
     * resource of 0 means none.
     */
    public void load(Context context, ImageView view, Uri uri, boolean centerCrop, boolean dontAnimate,
                     boolean cacheSource, int placeholderRes, int errorRes) {
        // Each option call returns a builder, which is stored back in request so the options
        // accumulate.
        DrawableRequestBuilder<Uri> request = Glide.with(context).load(uri);
        if (centerCrop) {
            request = request.centerCrop();
        }
        if (dontAnimate) {
            request = request.dontAnimate();
        }
        if (cacheSource) {
            request = request.diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        if (placeholderRes != 0) {
            request = request.placeholder(placeholderRes);
        }
        if (errorRes != 0) {
            request = request.error(errorRes);
        }
        // into starts the load and binds it to the view; Glide replaces any earlier request into
        // the same view.
        request.into(view);
    }
}
