// A stand-in for the Baidu map SDK's BitmapDescriptor, written from its callers.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/** 覆盖物图标: a drawable resource or a bitmap. */
public final class BitmapDescriptor {

    final int resId;
    final Bitmap bitmap;

    BitmapDescriptor(int resId, Bitmap bitmap) {
        this.resId = resId;
        this.bitmap = bitmap;
    }
}
