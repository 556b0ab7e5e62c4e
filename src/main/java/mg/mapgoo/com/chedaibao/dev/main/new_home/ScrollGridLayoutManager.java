/*
 * A GridLayoutManager whose canScrollVertically answers false, so the RecyclerView using it does
 * not handle vertical drags and leaves them to the enclosing scrolling view.
 */
package mg.mapgoo.com.chedaibao.dev.main.new_home;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 不滚动的网格: a grid that never scrolls vertically itself, for use inside an outer list.
 */
public class ScrollGridLayoutManager extends GridLayoutManager {

    public ScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
