/*
 * Thin wrappers over Log.e: one uses the fixed app tag, the other a tag the caller gives.
 */
package mg.mapgoo.com.chedaibao.pub;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {

    private static final String TAG = "chedaibao";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
