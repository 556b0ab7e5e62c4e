/*
 * Reads widthPixels from the display metrics of the context's resources.
 */
package mg.mapgoo.com.chedaibao.utils;

import android.content.Context;

/**
 * 屏幕工具
 */
public class ScreenUtils {

    /** Screen width in px. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
