// A stand-in for the vendor widget library's DialogBuilder, written from its callers.
package com.mapgoo.widget;

import android.app.AlertDialog;
import android.content.Context;

/** A message dialog with a positive and a negative button, built as an AlertDialog. */
public class DialogBuilder extends AlertDialog.Builder {

    public DialogBuilder(Context context) {
        super(context);
    }
}
