// A stand-in for the vendor widget library's MultiDirectionSlidingDrawer, written from its callers.
package com.mapgoo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A drawer holding two children from the layout: the handle first, then the content. Tapping the
 * handle shows or hides the content; it starts closed.
 */
public class MultiDirectionSlidingDrawer extends LinearLayout {

    /** Whether the content shows. */
    public boolean expanded;

    public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getChildAt(0).setOnClickListener(v -> setExpanded(!expanded));
        setExpanded(false);
    }

    public void animateOpen() {
        setExpanded(true);
    }

    private void setExpanded(boolean open) {
        expanded = open;
        getChildAt(1).setVisibility(open ? VISIBLE : GONE);
    }
}
