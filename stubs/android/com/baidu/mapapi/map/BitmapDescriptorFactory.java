// A stand-in for the Baidu map SDK's BitmapDescriptorFactory, written from its callers.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/** 图标工厂. */
public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resId) {
        // Only the id is kept, whereas the SDK decodes the resource into a bitmap.
        return new BitmapDescriptor(resId, null);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(0, bitmap);
    }
}
