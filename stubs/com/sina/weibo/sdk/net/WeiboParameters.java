// Stand-in for the old Weibo SDK's com.sina.weibo.sdk.net.WeiboParameters.
package com.sina.weibo.sdk.net;

import android.os.Bundle;

public class WeiboParameters {
    final Bundle values = new Bundle();

    public WeiboParameters(String appKey) {
    }

    public void put(String key, String value) {
        values.putString(key, value);
    }
}
