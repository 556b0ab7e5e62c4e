package mg.mapgoo.com.chedaibao.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtils {

    public static void e(String msg) {
        Log.e("LogUtils", msg);
    }
}
