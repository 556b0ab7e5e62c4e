/*
 * Two string helpers that accept null; formatTime builds on isEmpty.
 */
package mg.mapgoo.com.chedaibao.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    /** True for null, "" and blanks. */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * Server time for display: "2026-12-01T08:30:00.000" becomes "2026-12-01 08:30:00";
     * null gives "".
     */
    public static String formatTime(String time) {
        if (isEmpty(time)) {
            return "";
        }
        // The T becomes a space and everything from the first dot is cut, so "08:30:00.250" keeps
        // "08:30:00"; a string without a dot comes back trimmed.
        String s = time.trim().replace('T', ' ');
        int dot = s.indexOf('.');
        return dot > 0 ? s.substring(0, dot) : s;
    }
}
