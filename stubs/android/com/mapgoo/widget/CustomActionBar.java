// A stand-in for the vendor widget library's CustomActionBar, written from its callers.
package com.mapgoo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The blue title bar: back arrow, title or search box, and one right icon or text item. */
public class CustomActionBar extends LinearLayout {

    /** Gets taps on the bar: the back arrow's id, a right icon's drawable id or a right text's id. */
    public interface OnMenuClickListener {
        void onMenuClick(int id);
    }

    /** Gets the search box text when the IME search action is pressed. */
    public interface OnSearchViewSubmitListener {
        void onSubmit(String query);
    }

    private final ImageView back;
    private final TextView title;
    private final EditText search;
    private final ImageView rightIcon;
    private final TextView rightText;
    private OnMenuClickListener menuListener;
    private OnSearchViewSubmitListener submitListener;

    public CustomActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.color.colorPrimary);
        setMinimumHeight(dp(48));
        back = new ImageView(context);
        back.setId(R.id.iv_customactionbar_back);
        back.setImageResource(R.drawable.customactionbar_back);
        back.setRotation(-90);
        back.setPadding(dp(12), dp(12), dp(12), dp(12));
        back.setVisibility(GONE);
        back.setOnClickListener(v -> menuClick(v.getId()));
        addView(back, dp(48), dp(48));
        title = text(context, 18);
        title.setPadding(dp(16), 0, dp(16), 0);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        search = new EditText(context);
        search.setSingleLine(true);
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search.setVisibility(GONE);
        search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH || submitListener == null) {
                return false;
            }
            submitListener.onSubmit(v.getText().toString());
            return true;
        });
        addView(search, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightIcon = new ImageView(context);
        rightIcon.setPadding(dp(12), dp(12), dp(12), dp(12));
        rightIcon.setVisibility(GONE);
        addView(rightIcon, dp(48), dp(48));
        rightText = text(context, 16);
        rightText.setPadding(dp(12), 0, dp(12), 0);
        rightText.setVisibility(GONE);
        rightText.setOnClickListener(v -> menuClick(v.getId()));
        addView(rightText);
    }

    private TextView text(Context context, int sp) {
        TextView view = new TextView(context);
        view.setTextColor(0xFFFFFFFF);
        view.setTextSize(sp);
        view.setSingleLine(true);
        return view;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void menuClick(int id) {
        if (menuListener != null) {
            menuListener.onMenuClick(id);
        }
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        menuListener = listener;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setBackVisible(boolean visible) {
        back.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Shows a right icon; a tap reports iconRes. iconRes2 (the pressed look) is not drawn. */
    public void setRightMenu(int iconRes, int iconRes2) {
        rightIcon.setImageResource(iconRes);
        rightIcon.setVisibility(VISIBLE);
        rightIcon.setOnClickListener(v -> menuClick(iconRes));
    }

    /** Shows a right text item with the given view id; a tap reports that id. */
    public void setRightText(int id, String text) {
        rightText.setId(id);
        rightText.setText(text);
        rightText.setVisibility(VISIBLE);
    }

    /** Puts the search box in place of the title. */
    public void showSearchView() {
        title.setVisibility(GONE);
        search.setVisibility(VISIBLE);
    }

    public void setOnSearchViewSubmitListener(OnSearchViewSubmitListener listener) {
        submitListener = listener;
    }

    /** Sets the search text without submitting it; the type is not used. */
    public void initSearch(int type, String text) {
        search.setText(text);
    }
}
