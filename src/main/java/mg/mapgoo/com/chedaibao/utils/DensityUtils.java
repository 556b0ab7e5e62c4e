/*
 * Multiplies by the display density and adds 0.5 before truncating, so 10 dp at density 1.5 gives
 * 15 px.
 */
package mg.mapgoo.com.chedaibao.utils;

import android.content.Context;

/**
 * dp 转 px
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
