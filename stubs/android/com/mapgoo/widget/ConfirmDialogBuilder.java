// A stand-in for the vendor widget library's ConfirmDialogBuilder, written from its callers.
package com.mapgoo.widget;

import android.content.Context;

/** A confirm dialog: the same message and two buttons as DialogBuilder. */
public class ConfirmDialogBuilder extends DialogBuilder {

    public ConfirmDialogBuilder(Context context) {
        super(context);
    }
}
