/*
 * Display helpers that convert dp to pixels, format a discount with a decimal comma and word how
 * many days ago a moment was.
 */
package com.project.vivareal.core.common;

import android.content.Context;
import android.util.TypedValue;

import com.project.vivareal.core.R;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

public class Utils {

    public static float dpToPx(Context context, int dp) {
        // Scales by the screen density, so on a density of 2.0, 8 dp gives 16.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * 10.0 gives "10%", 12.5 gives "12,5%".
     */
    public static String formatDiscount(double discount) {
        // DecimalFormat uses the default locale's separator, so replacing '.' yields a comma in
        // either case; 12.46 gives "12,5%".
        return new DecimalFormat("#.#").format(discount).replace('.', ',') + "%";
    }

    /**
     * How long ago a moment (epoch milliseconds) was: "hoje", "há 1 dia", "há 3 dias".
     */
    public static String getElapsedTimeFormatted(Context context, long timeInMillis) {
        // Counts whole days, truncated, so 47 hours ago gives 1 and a future moment gives 0 or
        // less, which the next check shows as today.
        long days = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - timeInMillis);
        if (days <= 0) {
            return context.getString(R.string.label_today);
        }
        return context.getResources().getQuantityString(R.plurals.days_ago, (int) days, (int) days);
    }
}
