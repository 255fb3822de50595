/*
 * Formats times and days for display: an hour and minute zero-padded, or a day described relative
 * to now. The weekday form tries the today-or-tomorrow wording first and uses the weekday name
 * only when that wording comes back empty.
 */
package com.project.vivareal.core.common;

import android.content.Context;

import com.project.vivareal.core.R;

import java.util.Calendar;
import java.util.Locale;

public class VivaDateUtils {

    /**
     * 9 and 5 give "09:05".
     */
    public static String formatHourAndMinute(int hour, int minute) {
        // Locale.US keeps the digits ASCII whatever the device's locale.
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }

    /**
     * "hoje" or "amanhã" for those days, else "".
     */
    public static String formatDescriptionTodayOrTomorrow(Context context, Calendar calendar) {
        // Taken at each call, so today is the device's current date in its default time zone.
        Calendar today = Calendar.getInstance();
        if (sameDay(today, calendar)) {
            return context.getString(R.string.label_today);
        }
        // Calendar.add carries into the next year, so on 31 December the comparison is with 1
        // January.
        today.add(Calendar.DAY_OF_YEAR, 1);
        if (sameDay(today, calendar)) {
            return context.getString(R.string.label_tomorrow);
        }
        return "";
    }

    /**
     * "hoje", "amanhã" or the name of the weekday, such as "sexta-feira".
     */
    public static String formatDescriptionTodayOrTomorrowOrDayOfWeek(Context context, Calendar calendar) {
        String description = formatDescriptionTodayOrTomorrow(context, calendar);
        if (!description.isEmpty()) {
            return description;
        }
        // Reached for every other day, past days included.
        return calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, new Locale("pt", "BR"));
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        // Compares only year and day of year, so the time of day never matters.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
