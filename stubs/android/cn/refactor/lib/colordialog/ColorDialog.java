/*
 * Stand-in for the ColorDialog library (cn.refactor.lib.colordialog; no registry serves it): a
 * dialog with a coloured header holding the title, a message, and two labelled buttons whose
 * listeners get the dialog. Only the members the app calls.
 */
package cn.refactor.lib.colordialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ColorDialog extends Dialog {

    /** The positive button's listener. */
    public interface OnPositiveListener {
        void onClick(ColorDialog dialog);
    }

    /** The negative button's listener. */
    public interface OnNegativeListener {
        void onClick(ColorDialog dialog);
    }

    private final TextView title;
    private final TextView message;
    private final LinearLayout buttons;

    public ColorDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setPadding(40, 30, 40, 30);
        message = new TextView(context);
        message.setPadding(40, 30, 40, 30);
        buttons = new LinearLayout(context);
        root.addView(title);
        root.addView(message);
        root.addView(buttons);
        setContentView(root);
    }

    /** The header colour, e.g. "#1B82D2". */
    public ColorDialog setColor(String color) {
        title.setBackgroundColor(Color.parseColor(color));
        return this;
    }

    /** Whether the dialog animates in; this stand-in shows it at once either way. */
    public ColorDialog setAnimationEnable(boolean animate) {
        return this;
    }

    @Override
    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    /** The message under the header. */
    public ColorDialog setContentText(CharSequence text) {
        message.setText(text);
        return this;
    }

    public ColorDialog setPositiveListener(CharSequence text, final OnPositiveListener listener) {
        addButton(text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(ColorDialog.this);
            }
        });
        return this;
    }

    public ColorDialog setNegativeListener(CharSequence text, final OnNegativeListener listener) {
        addButton(text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(ColorDialog.this);
            }
        });
        return this;
    }

    private Button addButton(CharSequence text) {
        Button button = new Button(getContext());
        button.setText(text);
        buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }
}
