/*
 * Looks up the platform's status_bar_height dimension by name at run time, so no compile-time
 * resource id is needed.
 */
package mg.mapgoo.com.chedaibao.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * 状态栏工具
 */
public class BarUtils {

    /** The system status bar height in px, 0 if the system does not say. */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists; valid ids are positive.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
