/*
 * Drives a VRefreshLayout through one pull-to-refresh cycle with synthetic touch events under
 * Robolectric, reading the header's state label after each step. drag dispatches one event and
 * returns the label at once, while settle advances the main looper task by task so the layout's
 * animated scroll can finish before the label is read. The calls must come in this order: down,
 * two moves, up, settle, then refreshComplete and settle again.
 */
package mg.mapgoo.com.chedaibao.dev.main.vlayout;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mapgoo.chedaibaolcqc.baidu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VRefreshLayoutTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private VRefreshLayout layout;

    private String drag(int action, int y) {
        // Every event goes to the layout itself at a fixed x of 100. Only y changes between calls,
        // so the pull distance is y minus the down position of 0.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 100, y, 0));
        return ((TextView) layout.findViewById(R.id.tvRState)).getText().toString();
    }

    /** Runs ultra-ptr's scroller, which reposts itself at once, one 16 ms step a task. */
    private String settle() {
        // 100 steps of 16 ms give about 1.6 s of simulated time, and each step runs one task.
        // Reading the label before the scroll ends would still show the previous state.
        for (int i = 0; i < 100; i++) {
            SystemClock.sleep(16);
            shadowOf(activity.getMainLooper()).runOneTask();
        }
        return ((TextView) layout.findViewById(R.id.tvRState)).getText().toString();
    }

    @Test
    public void pullShowsHeaderStatesUntilComplete() {
        // Built in code: add the content child and pick it up as inflation would.
        layout = new VRefreshLayout(activity) {{
            addView(new View(activity));
            onFinishInflate();
        }};
        activity.setContentView(layout);
        // Idling runs the posted layout and attach work before the first touch arrives.
        shadowOf(activity.getMainLooper()).idle();

        drag(MotionEvent.ACTION_DOWN, 0);
        // A 20 px pull stays in the pull state ("pull to update"), and 300 px passes into the
        // release state ("release to update").
        assertEquals("下拉更新", drag(MotionEvent.ACTION_MOVE, 20));
        assertEquals("松开更新", drag(MotionEvent.ACTION_MOVE, 300));
        drag(MotionEvent.ACTION_UP, 300);
        assertEquals("正在刷新", settle());
        layout.refreshComplete();
        assertEquals("加载完成", settle());
        // Once refreshing is complete, the view with id mkView must be hidden.
        assertEquals(View.GONE, layout.findViewById(R.id.mkView).getVisibility());
    }
}
