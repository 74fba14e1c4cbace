/*
 * Glide module that puts the image disk cache in the external cache directory with a 250 MiB limit
 * and adds no components of its own.
 */
package com.galnoria.app;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;

public class MTGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 250 * 1024 * 1024 = 262,144,000 bytes (250 MiB), passed to ExternalCacheDiskCacheFactory
        // together with the context.
        builder.setDiskCache(new ExternalCacheDiskCacheFactory(context, 250 * 1024 * 1024));
    }

    @Override
    public void registerComponents(Context context, Glide registry) {

    }
}
