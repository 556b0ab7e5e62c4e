// A stand-in for the vendor widget library's EditTextView, written from its callers.
package com.mapgoo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** A text input box; the callers use it as a plain EditText. */
public class EditTextView extends EditText {

    public EditTextView(Context context) {
        super(context);
    }

    public EditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
