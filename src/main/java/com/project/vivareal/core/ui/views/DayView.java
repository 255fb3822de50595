package com.project.vivareal.core.ui.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.project.vivareal.core.R;
import com.project.vivareal.core.common.Utils;

import java.util.Calendar;

/**
 * One day of the scheduling strip: the weekday's short name over the day of the month. It keeps a
 * copy of the day it is given, since the caller moves its calendar on to the next day, and shows
 * its selected state in the primary colour.
 */
public class DayView extends AppCompatTextView {

    private final Calendar calendar;

    public DayView(Context context, Calendar calendar) {
        super(context);
        this.calendar = (Calendar) calendar.clone();

        int padding = (int) Utils.dpToPx(context, 12);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        setText(String.format("%1$ta%n%1$te", this.calendar));

        int[][] states = {{android.R.attr.state_selected}, {}};
        setTextColor(new ColorStateList(states, new int[]{Color.WHITE, Color.BLACK}));
        StateListDrawable background = new StateListDrawable();
        background.addState(states[0], new ColorDrawable(ContextCompat.getColor(context, R.color.colorPrimary)));
        setBackground(background);
    }

    public Calendar getCalendar() {
        return calendar;
    }
}
