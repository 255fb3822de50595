/*
 * Shows a horizontal strip of the next 20 days, with a month header inserted wherever the month
 * changes. The user picks a day, then either a time from 08:00 to 22:45 in 15-minute steps or the
 * all-day switch. Tapping a DayView runs onClick, which stores the tapped child's index, fills the
 * header text, reveals the time and switch areas and enables Next. The Next handler wired in bind
 * reads that index and the pickers and replaces the content frame with SchedulingFragmentForm on
 * the back stack. onViewCreated rebuilds the strip, reapplies a kept selection, or else preselects
 * the day given in an EXTRA_CALENDAR argument and scrolls to it.
 */
package com.project.vivareal.propertyDetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.project.vivareal.core.common.ErrorHandler;
import com.project.vivareal.core.common.IAnalyticsManager;
import com.project.vivareal.core.common.Utils;
import com.project.vivareal.core.common.VivaDateUtils;
import com.project.vivareal.core.ui.views.DayView;
import com.project.vivareal.core.ui.views.MonthView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class SchedulingFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = SchedulingFragment.class.getSimpleName();

    /**
     * Position of the selected DayView among daysContainer's children, with month headers counted,
     * or -1 for none; it lives on the instance, so it outlasts a rebuilt view while the fragment
     * object is kept.
     */
    private int selectedIndex = -1;
    private String screenSource;
    private String buttonSource;

    private Lazy<IAnalyticsManager> analyticsManagerLazy = KoinJavaComponent.inject(IAnalyticsManager.class);
    private Lazy<ErrorHandler> errorHandler = KoinJavaComponent.inject(ErrorHandler.class);

    private LinearLayout daysContainer;
    private View timerContainer;
    private View switchContainer;
    private TextView txtDayOfWeeKAndMonth;
    private SwitchCompat switchAvailableTime;
    private Button btnNext;
    private NumberPicker hourNumberPicker;
    private NumberPicker minuteNumberPicker;

    private void bind(View root) {
        daysContainer = root.findViewById(R.id.container_days);
        timerContainer = root.findViewById(R.id.container_timer);
        switchContainer = root.findViewById(R.id.container_switch);
        txtDayOfWeeKAndMonth = root.findViewById(R.id.txt_day_of_week_and_month);
        switchAvailableTime = root.findViewById(R.id.switch_available_time);
        btnNext = root.findViewById(R.id.btn_next);
        hourNumberPicker = root.findViewById(R.id.hour_number_picker);
        minuteNumberPicker = root.findViewById(R.id.minute_number_picker);

        // Reads selectedIndex at click time, so it relies on onClick having run first; that is
        // also where btnNext gets enabled.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both stay -1 when the all-day switch is on, which the form treats as no specific
                // time.
                int hour = -1, minute = -1;

                if (!switchAvailableTime.isChecked()) {
                    // Picker values are positions, not times: hour position 0..14 maps to 8..22
                    // and minute position 0..3 maps to 0, 15, 30 or 45; positions 3 and 2 give
                    // 11:30.
                    hour = hourNumberPicker.getValue() + 8;
                    minute = minuteNumberPicker.getValue() * 15;
                }

                analyticsManagerLazy.getValue().schedulingButtonNextClicked(screenSource, buttonSource);
                Calendar calendar = ((DayView) daysContainer.getChildAt(selectedIndex)).getCalendar();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.main_frame_content,
                        SchedulingFragmentForm.newInstance(calendar, hour, minute, screenSource, buttonSource),
                        SchedulingFragmentForm.TAG);
                // Back-stack entry lets back navigation, including the form's edit button, return
                // to this day picker.
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
    }


    public SchedulingFragment() {
    }

    /**
     * Sources go into the arguments so that onCreate can read them back on every creation of the
     * fragment.
     */
    public static SchedulingFragment newInstance(String screenSource, String buttonSource) {
        Bundle args = new Bundle();
        args.putString("screenSource", screenSource);
        args.putString("buttonSource", buttonSource);

        SchedulingFragment fragment = new SchedulingFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private void setTimePickerInterval() {
        try {
            minuteNumberPicker.setMinValue(0);
            // (60 / 15) - 1 = 3, giving four positions labelled 00, 15, 30 and 45 by the loop
            // below.
            minuteNumberPicker.setMaxValue((60 / 15) - 1);

            List<String> displayedValues = new ArrayList<>();
            for (int minute = 0; minute < 60; minute += 15) {
                displayedValues.add(String.format("%02d", minute));
            }
            minuteNumberPicker.setDisplayedValues(displayedValues.toArray(new String[0]));
            minuteNumberPicker.setWrapSelectorWheel(true);

            // Hours
            hourNumberPicker.setMinValue(0);
            // Fifteen positions, 0..14, one per label built from 8 to 22.
            hourNumberPicker.setMaxValue(14);
            List<String> displayedHoursValues = new ArrayList<>();
            for (int hour = 8; hour <= 22; hour++) {
                displayedHoursValues.add(String.format("%02d", hour));
            }
            hourNumberPicker.setDisplayedValues(displayedHoursValues.toArray(new String[0]));
            hourNumberPicker.setWrapSelectorWheel(true);
        } catch (Exception e){
            errorHandler.getValue().recordException(e);
        }
    }

    private void setupTimePickerContainer() {
        // Resets both pickers to their first entries, 08 and 00, each time the view is built.
        hourNumberPicker.setValue(0);
        minuteNumberPicker.setValue(0);
        setTimePickerInterval();
    }

    @Override
    public void onClick(View view) {
        // Clears the highlight on the previous day before the new one is marked.
        if (selectedIndex > -1) {
            daysContainer.getChildAt(selectedIndex).setSelected(false);
        }

        Calendar calendar = ((DayView) view).getCalendar();

        view.setSelected(true);
        // The tag is the child position assigned in onViewCreated, so later
        // getChildAt(selectedIndex) calls land on this DayView.
        selectedIndex = (int) view.getTag();
        // Weekday name (%1$tA), today/tomorrow text (%2$s), day of month (%1$te), the "of" label
        // (%3$s) and month name (%1$tB), all taken from the one calendar.
        txtDayOfWeeKAndMonth.setText(String.format("%1$tA%2$s, %1$te %3$s %1$tB",
                calendar, VivaDateUtils.formatDescriptionTodayOrTomorrow(getContext(), calendar), getString(R.string.label_of)));

        // The time area slides in only on the first day pick and only when all-day is off.
        if (!switchAvailableTime.isChecked() && timerContainer.getVisibility() != View.VISIBLE) {
            Animation fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up_fade_in);
            timerContainer.startAnimation(fadeInAnimation);
            timerContainer.setVisibility(View.VISIBLE);
        }

        if (switchContainer.getVisibility() != View.VISIBLE) {
            switchContainer.setVisibility(View.VISIBLE);
        }

        analyticsManagerLazy.getValue().schedulingDaySelected(calendar, screenSource, buttonSource);
        btnNext.setEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        if (args != null) {
            screenSource = args.getString("screenSource", "");
            buttonSource = args.getString("buttonSource", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_scheduling, null);
        bind(root);

        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // index counts every child added, MonthViews included, while i counts days only.
        int index = 0;
        Calendar calendar = Calendar.getInstance();
        int totalDays = 20;

        super.onViewCreated(view, savedInstanceState);

        for (int i = 0; i < totalDays; i++, index++) {

            // The first pass uses today as is; each later pass moves one day ahead and compares
            // months before and after.
            if (i > 0) {
                int currentMonth = calendar.get(Calendar.MONTH);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                int afterMonth = calendar.get(Calendar.MONTH);

                // A month change inserts a MonthView ahead of the day and bumps index; if day 2
                // begins a new month, the header is child 1 and that DayView is tagged 2.
                if (currentMonth != afterMonth) {
                    MonthView monthView = new MonthView(getContext(), calendar);

                    daysContainer.addView(monthView);
                    index++;
                }
            }

            DayView dayView = new DayView(getContext(), calendar);

            dayView.setOnClickListener(this);
            dayView.setTag(index);

            // Only the first day gets a 16dp left margin.
            if (i == 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                int marginPx = (int) Utils.dpToPx(getActivity(), 16);
                params.setMargins(marginPx, 0, 0, 0);
                dayView.setLayoutParams(params);
            }

            daysContainer.addView(dayView);
        }

        switchAvailableTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Checking the switch hides the time area and unchecking shows it; analytics is
                // sent only on checking.
                timerContainer.setVisibility(checked ? View.GONE : View.VISIBLE);

                if (checked) {
                    analyticsManagerLazy.getValue().schedulingAvailableAllDay(screenSource, buttonSource);
                }
            }
        });

        // Replays onClick on the kept child so the header text, visible areas and Next button are
        // rebuilt for the new views.
        if (selectedIndex > -1) {
            View child = daysContainer.getChildAt(selectedIndex);

            if(child != null) {
                selectedIndex = -1;
                onClick(child);
            }
        }

        // Runs after any replayed selection, so a time chosen earlier is not carried over.
        setupTimePickerContainer();

        final Bundle arguments = getArguments();
        // The argument preselects a day only when no kept selection was reapplied.
        if(selectedIndex == -1 && arguments != null && arguments.getSerializable("EXTRA_CALENDAR") != null) {
            final Calendar calendarSelected = (Calendar) getArguments().getSerializable("EXTRA_CALENDAR");

            for (int i = 0; i < daysContainer.getChildCount(); i++) {
                final View child = daysContainer.getChildAt(i);

                if (child instanceof DayView) {
                    Calendar childCalendar = ((DayView)child).getCalendar();

                    // Matches on month and day of month only; within a 20-day window that pair
                    // cannot repeat.
                    if (childCalendar.get(Calendar.MONTH) == calendarSelected.get(Calendar.MONTH) &&
                            childCalendar.get(Calendar.DAY_OF_MONTH) == calendarSelected.get(Calendar.DAY_OF_MONTH)) {

                        // performClick goes through onClick, so the preselected day gets the same
                        // state as a tap.
                        child.performClick();

                        // Posted with a 500ms delay so the child has been laid out and getX gives
                        // its position; the scroll leaves it 16dp from the left edge, like the
                        // first day's margin.
                        child.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                HorizontalScrollView parent = (HorizontalScrollView) daysContainer.getParent();
                                int x = (int) (child.getX() - (16 * child.getContext().getResources().getDisplayMetrics().density));
                                parent.smoothScrollTo(x, 0);
                            }
                        }, 500);

                    }
                }
            }
        }
    }

}
