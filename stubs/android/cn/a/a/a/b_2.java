/*
 * Stand-in for the colour alert dialog that the first commit calls under the obfuscated name
 * cn.a.a.a.b_2 (no registry serves it): a dialog with a coloured header holding the title, a
 * message, and two labelled buttons whose listeners get the dialog. X = header colour, af =
 * animation on/off, i = message, a(text, b_3) = positive button, a(text, a_2) = negative button.
 * Only the members the app calls.
 */
package cn.a.a.a;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class b_2 extends Dialog {

    /** The positive button's listener. */
    public interface b_3 {
        void onClick(b_2 dialog);
    }

    /** The negative button's listener. */
    public interface a_2 {
        void onClick(b_2 dialog);
    }

    private final TextView title;
    private final TextView message;
    private final LinearLayout buttons;

    public b_2(Context context) {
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
    public b_2 X(String color) {
        title.setBackgroundColor(Color.parseColor(color));
        return this;
    }

    /** Whether the dialog animates in; this stand-in shows it at once either way. */
    public b_2 af(boolean animate) {
        return this;
    }

    @Override
    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    /** The message under the header. */
    public b_2 i(CharSequence text) {
        message.setText(text);
        return this;
    }

    public b_2 a(CharSequence text, final b_3 listener) {
        addButton(text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(b_2.this);
            }
        });
        return this;
    }

    public b_2 a(CharSequence text, final a_2 listener) {
        addButton(text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(b_2.this);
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
