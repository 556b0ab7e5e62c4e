/*
 * PtrFrameLayout that installs a VRefreshHeader as both its header view and its UI handler. It
 * also declines to intercept touch moves that drift too far sideways.
 */
package mg.mapgoo.com.chedaibao.dev.main.vlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import in.srain.cube.views.ptr.PtrFrameLayout;

import mg.mapgoo.com.chedaibao.pub.LogUtil;

public class VRefreshLayout extends PtrFrameLayout {
    private VRefreshHeader header;
    private float downX;//点击的位置
    private int mTouchSlop;
    private int lastY;

    public VRefreshLayout(Context context) {
        super(context);
        initHeader(context);
    }

    public VRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader(context);
    }

    public VRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader(context);
    }

    private void initHeader(Context context) {
        header = new VRefreshHeader(getContext());
        setHeaderView(header);
        addPtrUIHandler(header);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // The system touch slop, in pixels, used as the base of the sideways cutoff.
        mTouchSlop = configuration.getScaledTouchSlop();

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float eventX = ev.getX();
                float xDiff = Math.abs(eventX - downX);
                LogUtil.e("下拉刷新控件容差值", "eventX=" + eventX + ",xDiff=" + xDiff);
                // Sideways drift beyond the slop plus 60 px stops interception, so horizontal
                // swipes reach the children. With a slop of 24 px the cutoff is 84 px.
                if (xDiff > mTouchSlop + 60) {
                    return false;
                }
                break;
        }
        // Other actions, and moves within the cutoff, are left to the base class.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                break;

            case MotionEvent.ACTION_MOVE:
                int dy = y - lastY;
                lastY = y;
                break;
        }
        // Returns true for every event that reaches it, so the layout consumes all touches its
        // children leave unhandled.
        return true;
    }
}
