package mg.mapgoo.com.chedaibao.utils;

import java.util.Locale;

/**
 * 地图工具
 */
public class MapUtils {

    /** A distance with two decimals, e.g. 12.5 gives "12.50". */
    public static String formatNumber(Double number) {
        return String.format(Locale.US, "%.2f", number);
    }
}
