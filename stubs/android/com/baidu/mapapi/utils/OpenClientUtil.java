// A stand-in for the Baidu map SDK's OpenClientUtil, written from its callers.
package com.baidu.mapapi.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** 调起百度地图客户端的工具. */
public final class OpenClientUtil {

    /** Opens the map app's download page in the browser. */
    public static void getLatestBaiduMapApp(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://map.baidu.com/zt/client/index/")));
    }
}
