/*
 * Collects file paths of the JPEG and PNG images in the external media store on a background task.
 * The constructor hands the path list to the base task as its payload and registers the callback,
 * and doInBackground runs scanImages, whose boolean becomes the task's result.
 */
package com.galnoria.app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class ImageScanTask extends AsyncCallbackTask {

    private Context context = null;
    /**
     * Shared with the base class as payload, so results are read from this same list once the scan
     * ends.
     */
    private List<String> imagePaths = new ArrayList<>();

    @Override
    protected Object doInBackground(Object[] params) {
        return scanImages();
    }

    public ImageScanTask(Context mContext, ResultCallback callback){
        super();
        context = mContext;
        payload = imagePaths;
        this.setListener(callback);
    }

    protected Boolean scanImages(Void... param) {
        Cursor cursor = null;
        Uri sourceUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver cr = context.getContentResolver();

        StringBuilder selection = new StringBuilder();
        selection.append(MediaStore.Images.Media.MIME_TYPE).append("=?")
                .append(" or ")
                .append(MediaStore.Images.Media.MIME_TYPE).append("=?");

        try {
            // Rows come oldest first by DATE_TAKEN; the two MIME types fill the two placeholders
            // in the selection.
            cursor = cr.query(sourceUri, null,selection.toString(),new String[] { "image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_TAKEN);

            // 每条结果插到列表开头，最新拍摄的排在最前
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                imagePaths.add(0, path);
            }

        } catch (Exception e) {
            // Any exception during the query or the reads makes the task report false, and the
            // finally block still closes the cursor.
            return false;

        } finally {
            if(cursor!=null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return true;
    }
}
