/*
 * Probes the package manager: getPackageInfo throws NameNotFoundException for a package that is
 * not installed, and that exception is turned into false.
 */
package mg.mapgoo.com.chedaibao.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用工具
 */
public class AppUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
