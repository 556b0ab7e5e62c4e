/*
 * Divides by the density and rounds, so at density 1.5, 15 px gives 10 dp and 16 px gives 11.
 */
package mg.mapgoo.com.chedaibao.utils;

import android.content.Context;

/**
 * px 转 dp
 */
public class PixelUtils {

    /** Rounds to the nearest dp, so a size laid out from n dp comes back as exactly n. */
    public static int pxToDp(Context context, int px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
