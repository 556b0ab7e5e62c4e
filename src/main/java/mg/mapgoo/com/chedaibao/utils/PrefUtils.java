/*
 * Static wrappers over one SharedPreferences. init must set it before any getter or commit runs,
 * because any earlier call throws NullPointerException. Every write is a synchronous commit on the
 * calling thread, so the value is on disk when the call returns.
 */
package mg.mapgoo.com.chedaibao.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置: the app's one SharedPreferences file. The Application calls {@link #init} once.
 */
public class PrefUtils {

    private static SharedPreferences sp;

    public static void init(Context context) {
        // MODE_PRIVATE lets only this app's user id read or write the file.
        sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public static void commitBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    public static int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public static void commitInt(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }

    public static String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public static void commitString(String key, String value) {
        sp.edit().putString(key, value).commit();
    }
}
