package mg.mapgoo.com.chedaibao.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 查询时间
 */
public class TimeUtils2 {

    /** Now, as "yyyy-MM-dd HH:mm:ss". */
    public static String getQueryTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
