// Stand-in for the old Weibo SDK's com.sina.weibo.sdk.api.ImageObject.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    /** The stand-in shares nowhere, so it keeps no image. */
    public void setImageObject(Bitmap bitmap) {
    }
}
