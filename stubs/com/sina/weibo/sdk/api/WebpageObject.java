// Stand-in for the old Weibo SDK's com.sina.weibo.sdk.api.WebpageObject.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WebpageObject {
    public String identify, title, description, actionUrl;

    /** The stand-in shares nowhere, so it keeps no thumbnail. */
    public void setThumbImage(Bitmap bitmap) {
    }
}
