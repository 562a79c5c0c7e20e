package work.bentraytech.com.ybc.Utils.Global;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * First and last day of a week of a month, as "yyyy-MM-dd", for labelling the week choices. Weeks
 * are counted as Calendar.WEEK_OF_MONTH in Locale.US (Sunday to Saturday, week 1 holds the 1st), the
 * way GlobalClass counts the current week; a week's days may reach into the month before or after.
 */
public class DateUtils {

    /** month is 1 to 12, week 1 based. */
    public static String getStartDateOfWeek(int year, int month, int week) {
        return format(dayOfWeek(year, month, week, Calendar.SUNDAY));
    }

    /** month is 1 to 12, week 1 based. */
    public static String getEndDateOfWeek(int year, int month, int week) {
        return format(dayOfWeek(year, month, week, Calendar.SATURDAY));
    }

    private static Calendar dayOfWeek(int year, int month, int week, int dayOfWeek) {
        Calendar calendar = Calendar.getInstance(Locale.US);
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.WEEK_OF_MONTH, week);
        calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        return calendar;
    }

    private static String format(Calendar calendar) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        sdf.setTimeZone(calendar.getTimeZone());
        return sdf.format(calendar.getTime());
    }
}
