/*
 * Small calendar and number helpers; bad numeric input surfaces as NumberFormatException from
 * Integer.parseInt.
 */
package mg.mapgoo.com.chedaibao.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间计算
 */
public class TimeUtils {

    /** Days in the month "1".."12" (or "02") of the current year. */
    public static int getDaysOfMonth(String month) {
        Calendar c = Calendar.getInstance();
        // Setting day 1 before the month stops a current day such as the 31st from rolling over
        // when the month changes to 2.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.MONTH, Integer.parseInt(month) - 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** a - b, both numeric strings. */
    public static int difference(String a, String b) {
        return Integer.parseInt(a) - Integer.parseInt(b);
    }

    /** 查询时间: now, as "yyyy-MM-dd HH:mm:ss". */
    public static String getQueryTime() {
        // Creates a new formatter on each call and uses the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
