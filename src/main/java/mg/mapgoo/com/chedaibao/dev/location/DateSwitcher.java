/*
 * Keeps one Calendar as the selected day and wires three views to it: each arrow shifts it by one
 * day, and the text opens a picker seeded with it. Every change rewrites the text before the
 * matching listener method receives the new day. The three callbacks differ only by which view
 * caused the change; each gets the same formatted string.
 */
package mg.mapgoo.com.chedaibao.dev.location;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期切换. Shows a day (today first) in a TextView; the arrows step one day back or forward and
 * tapping the text opens a date picker. Each change goes to the listener as "yyyy-MM-dd".
 */
public class DateSwitcher {

    /** Gets the new day after an arrow or the picker changed it. */
    public interface DateChangeListener {
        void onNext(String day);

        void onPre(String day);

        void dateClick(String day);
    }

    /**
     * Starts at the current moment; only the date part is shown, and the time of day is carried
     * along unchanged.
     */
    private final Calendar day = Calendar.getInstance();
    private final TextView dateText;

    public DateSwitcher(Context context, TextView dateText, ImageView next, ImageView previous,
                        DateChangeListener listener) {
        this.dateText = dateText;
        showDay();
        next.setOnClickListener(v -> {
            // Calendar.add rolls over months and years, so the last day of a month plus one gives
            // the first of the next; there is no limit either way, so future days can be reached.
            day.add(Calendar.DATE, 1);
            listener.onNext(showDay());
        });
        previous.setOnClickListener(v -> {
            day.add(Calendar.DATE, -1);
            listener.onPre(showDay());
        });
        dateText.setOnClickListener(v -> new DatePickerDialog(context, (picker, y, m, d) -> {
            // The picker's month is 0-based like Calendar's, so it is passed through without
            // adjustment.
            day.set(y, m, d);
            listener.dateClick(showDay());
        }, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)).show());
    }

    /** The shown day as "yyyy-MM-dd". */
    public String getSelectedDate() {
        // Locale.CHINA keeps the digits and separators fixed whatever the device language is.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime());
    }

    /**
     * Formats twice, once for the view and once for the return; both read the same Calendar, so
     * the two strings match.
     */
    private String showDay() {
        dateText.setText(getSelectedDate());
        return getSelectedDate();
    }
}
