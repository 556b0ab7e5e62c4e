/*
 * Binds a click handler to a TextView that chains two platform pickers. The date picker starts
 * from the last choice (or now), clamped into the bounds, and its result feeds a time picker on
 * the same Calendar. The final time has its seconds zeroed and is clamped again. It is then stored
 * as selected, formatted into the view and passed to the listener. Each tap reads the bounds
 * afresh, so they may be set at any time before a tap.
 */
package mg.mapgoo.com.chedaibao.dev.location;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间选择. Tapping the target opens a date picker, then a time picker, kept within the start
 * and end dates; the time is written into the target ("yyyy-MM-dd HH:mm") and goes to the listener.
 */
public class TimeSelector {

    /** Gets the chosen time. */
    public interface TimeSelectListener {
        void onTimeSelected(Date date);
    }

    private Date startDate;
    private Date endDate;
    private Date selected;

    public TimeSelector(Context context, TextView target, TimeSelectListener listener) {
        target.setOnClickListener(v -> {
            Calendar c = Calendar.getInstance();
            // Clamping the starting value keeps the picker's initial date inside the min and max
            // set below.
            c.setTime(withinBounds(selected != null ? selected : new Date()));
            DatePickerDialog dialog = new DatePickerDialog(context, (picker, y, m, d) -> {
                // Hour and minute keep the starting value, and the time picker shows them as its
                // defaults.
                c.set(y, m, d);
                new TimePickerDialog(context, (timePicker, hour, minute) -> {
                    c.set(Calendar.HOUR_OF_DAY, hour);
                    c.set(Calendar.MINUTE, minute);
                    // Only seconds are zeroed; milliseconds carry over from the starting value.
                    c.set(Calendar.SECOND, 0);
                    // A time on the start or end day can still cross the bound. For example, with
                    // an end of 18:00, picking 20:00 on that day yields the end time itself.
                    selected = withinBounds(c.getTime());
                    target.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(selected));
                    listener.onTimeSelected(selected);
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            // A null bound leaves the picker open on that side.
            if (startDate != null) {
                dialog.getDatePicker().setMinDate(startDate.getTime());
            }
            if (endDate != null) {
                dialog.getDatePicker().setMaxDate(endDate.getTime());
            }
            dialog.show();
        });
    }

    /** The earliest time that can be chosen. */
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    /** The latest time that can be chosen. */
    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    /** The date moved into [startDate, endDate]; the date picker bounds the day, not the hour. */
    private Date withinBounds(Date date) {
        if (startDate != null && date.before(startDate)) {
            return startDate;
        }
        return endDate != null && date.after(endDate) ? endDate : date;
    }
}
