// A stand-in for the vendor widget library's MGViewFindView, written from its callers.
package com.mapgoo.widget;

import android.content.Context;

import me.dm7.barcodescanner.core.ViewFinderView;

/** The viewfinder drawn over the camera preview of the QR scanner. */
public class MGViewFindView extends ViewFinderView {

    public MGViewFindView(Context context) {
        super(context);
    }
}
