/*
 * Two-level store for downloaded images: an in-memory LRU keyed by URL, and files in an "img"
 * folder of the external cache directory. Each URL maps to a file named by the last segment of its
 * path. saveBitmap writes the full bytes to that file and a 150x150 JPEG thumbnail beside it with
 * a ".tn" suffix. getCachedBitmap looks in memory first and falls back to decoding the thumbnail
 * file. Both lookups therefore return the thumbnail, never the full image.
 */
package com.galnoria.app.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.util.LruCache;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVPersistenceUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCache {
    public ImageCache(Context context) {
        this.context = context;
        // LruCache's default size counts entries, so the cache holds at most 20 bitmaps whatever
        // their byte size.
        bitmapCache = new LruCache<String, Bitmap>(20);
    }

    LruCache<String, Bitmap> bitmapCache;
    Context context;
    static String getFileName(String url) {
        // Only the last segment is used, so ".../a/photo.jpg" and ".../b/photo.jpg" share the file
        // photo.jpg.
        return Uri.parse(url).getLastPathSegment();
    }
    public static File getCacheFile(String url) {
        // The directory comes from AVOSCloud's application context, not the context field, and is
        // created when first needed.
        File dir = new File(AVOSCloud.applicationContext.getExternalCacheDir(), "img");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, getFileName(url));
    }

    static File getThumbnailFile(String url) {
        File dir = new File(AVOSCloud.applicationContext.getExternalCacheDir(), "img");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, getFileName(url) + ".tn");
    }

    public Bitmap getCachedBitmap(String url) {
        Bitmap bitmap = bitmapCache.get(url);
        if (bitmap == null) {
            // BitmapFactory.decodeFile returns null when the thumbnail file is missing or
            // unreadable, so a miss yields null.
            bitmap = BitmapFactory.decodeFile(getThumbnailFile(url).getAbsolutePath());
        }
        return bitmap;
    }

    public Bitmap saveBitmap(String url, byte[] bytes) {
        FileOutputStream fos = null;
        FileOutputStream fosThubnail = null;
        Bitmap bitmap = null;
        try {
            Bitmap thumbnail = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // The image is scaled to exactly 150x150 without filtering, ignoring aspect ratio; a
            // 300x200 image is stretched to a square.
            thumbnail = Bitmap.createScaledBitmap(thumbnail, 150, 150, false);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, baos);

            byte[] thumbsBytes = baos.toByteArray();
            fos = new FileOutputStream(getCacheFile(url));
            fos.write(bytes);

            fosThubnail = new FileOutputStream(getThumbnailFile(url));
            fosThubnail.write(thumbsBytes);
            // The result is decoded from the thumbnail JPEG, so it matches what getCachedBitmap
            // later reads from disk; if writing throws, it stays null.
            bitmap = BitmapFactory.decodeByteArray(thumbsBytes, 0, thumbsBytes.length);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed whether the writes succeed or fail.
            AVPersistenceUtils.closeQuietly(fos);
            AVPersistenceUtils.closeQuietly(fosThubnail);
        }
        return bitmap;
    }
}
