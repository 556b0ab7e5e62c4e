/*
 * getItemOffsets reserves space below each row except the last, and onDraw paints the drawable
 * into that space for each attached child. Both use the same adapter-position test, so the gap and
 * the painted line match.
 */
package mg.mapgoo.com.chedaibao.pub;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线: the drawable, at its intrinsic height, between the rows of a vertical list.
 * The orientation names the lines; callers pass 0 (horizontal lines), the only kind drawn.
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public RecyclerViewDivider(Context context, int orientation, int drawableRes) {
        // Loaded once; its intrinsic height sets both the reserved gap and the drawn line.
        divider = ContextCompat.getDrawable(context, drawableRes);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Positions run from 0 to itemCount-1; with 5 items, rows 0 to 3 get the gap and row 4
        // gets none. A view being removed reports NO_POSITION (-1), which is below the limit, so
        // it keeps its gap.
        if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Lines span the list's width inside its horizontal padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) < state.getItemCount() - 1) {
                // The line starts just below the child's bottom margin, and adding the translation
                // lets it follow rows while they animate.
                int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin
                        + Math.round(child.getTranslationY());
                divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
                divider.draw(c);
            }
        }
    }
}
