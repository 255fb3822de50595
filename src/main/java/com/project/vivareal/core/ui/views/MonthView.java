/*
 * Builds a one-off month label from a Calendar when the view is constructed. Nothing updates the
 * label afterwards, so showing another month needs a new MonthView.
 */
package com.project.vivareal.core.ui.views;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.project.vivareal.core.R;
import com.project.vivareal.core.common.Utils;

import java.util.Calendar;

/**
 * The name of a month in the scheduling strip, put before its first day.
 */
public class MonthView extends AppCompatTextView {

    public MonthView(Context context, Calendar calendar) {
        super(context);
        // The 8 dp is converted to pixels for the screen's density and applied only at the left
        // and right.
        int padding = (int) Utils.dpToPx(context, 8);
        setPadding(padding, 0, padding, 0);
        setGravity(Gravity.CENTER);
        // %1$tb gives the abbreviated month name in the default locale; in English, a March
        // calendar shows MAR.
        setText(String.format("%1$tb", calendar).toUpperCase());
        setTextColor(ContextCompat.getColor(context, R.color.black_54A));
    }
}
