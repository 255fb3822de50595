/*
 * Second scheduling step: shows the chosen date and time, gathers name, email, phone and a note,
 * and sends a visit request. onCreate reads the values put in by newInstance, and onCreateView
 * binds the views, writes the summary and prefills fields from the stored lead. Send logs
 * analytics, then checks name, email and phone in that order and shows only the first failure. On
 * success it sends the lead through SchedulingManager with the property from the host activity's
 * intent, then finishes the activity with RESULT_OK and the choice as extras. Edit goes back to
 * the day picker.
 */
package com.project.vivareal.propertyDetails;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.project.vivareal.core.analytics.enums.ScreenOption;
import com.project.vivareal.core.common.EmailUtil;
import com.project.vivareal.core.common.GUIUtils;
import com.project.vivareal.core.common.IAnalyticsManager;
import com.project.vivareal.core.common.PhoneUtil;
import com.project.vivareal.core.common.SystemPreferences;
import com.project.vivareal.core.common.Util;
import com.project.vivareal.core.common.VivaDateUtils;
import com.project.vivareal.core.managers.SchedulingManager;
import com.project.vivareal.pojos.Lead;
import com.project.vivareal.pojos.Property;

import java.util.Calendar;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class SchedulingFragmentForm extends Fragment {

    static final public String TAG = SchedulingFragmentForm.class.getSimpleName();

    private TextView txtChosenDate;
    private Calendar calendar;
    /**
     * -1, together with minute, marks the all-day choice.
     */
    private int hour;
    /**
     * Derived in onCreate from hour and minute; onCreateView treats an empty value as no time to
     * show.
     */
    private String hourFormatted;
    private int minute;
    private TextInputLayout mWrapName;
    private TextInputLayout mWrapEmail;
    private TextInputLayout mWrapPhone;
    private TextInputLayout mWrapNote;
    private String screenSource;
    private String buttonSource;

    private Lazy<SystemPreferences> systemPreferencesLazy = KoinJavaComponent.inject(SystemPreferences.class);

    private Lazy<IAnalyticsManager> analyticsManagerLazy = KoinJavaComponent.inject(IAnalyticsManager.class);

    public SchedulingFragmentForm() {
    }

    private void bind(View root) {
        txtChosenDate = root.findViewById(R.id.txt_chosen_date);

        mWrapName = root.findViewById(R.id.til_input_name);
        mWrapEmail = root.findViewById(R.id.til_input_email);
        mWrapPhone = root.findViewById(R.id.til_input_phone);
        mWrapNote = root.findViewById(R.id.til_input_note);

        root.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonSendClicked();
            }
        });

        root.findViewById(R.id.btn_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GUIUtils.hideSoftKeyboard(getActivity());
                // Pops the back-stack entry added by SchedulingFragment, returning to day
                // selection.
                getActivity().onBackPressed();
            }
        });
    }
    static public SchedulingFragmentForm newInstance(Calendar calendar, int hour, int minute, String screenSource, String buttonSource) {
        SchedulingFragmentForm fragment = new SchedulingFragmentForm();
        final Bundle arguments = new Bundle();
        arguments.putInt("EXTRA_HOUR", hour);
        arguments.putInt("EXTRA_MINUTE", minute);
        // The same keys are used in the result intent built in onButtonSendClicked.
        arguments.putSerializable("EXTRA_CALENDAR", calendar);
        arguments.putString("screenSource", screenSource);
        arguments.putString("buttonSource", buttonSource);
        fragment.setArguments(arguments);

        return fragment;
    }

    private void onButtonSendClicked() {
        // The stored lead is overwritten with the current input before validation, so the phone is
        // normalized here while validation below checks the raw text.
        Lead lead = systemPreferencesLazy.getValue().loadLead();
        lead.setName(mWrapName.getEditText().getText().toString());
        lead.setEmail(mWrapEmail.getEditText().getText().toString());
        lead.setPhoneNumber(Util.normalizePhone(mWrapPhone.getEditText().getText().toString()));
        String note = mWrapNote.getEditText().getText().toString();

        // Analytics is sent before validation, so presses that fail checks are also counted.
        analyticsManagerLazy.getValue().schedulingButtonSendClicked(calendar, hourFormatted, lead,
                note, screenSource, buttonSource);

        // Clears earlier errors so only the current failure is shown.
        mWrapEmail.setErrorEnabled(false);
        mWrapPhone.setErrorEnabled(false);
        mWrapName.setErrorEnabled(false);
        GUIUtils.hideSoftKeyboard(getActivity());

        // The else-if chain stops at the first invalid field and moves focus there.
        if (TextUtils.isEmpty(mWrapName.getEditText().getText().toString())) {
            mWrapName.setErrorEnabled(true);
            mWrapName.setError(getString(R.string.label_required_field));
            mWrapName.getEditText().requestFocus();
        } else if (!EmailUtil.isValidEmailAddress(mWrapEmail.getEditText().getText().toString())) {
            mWrapEmail.setError(getString(R.string.label_invalid_email));
            mWrapEmail.setErrorEnabled(true);
            mWrapEmail.getEditText().requestFocus();
        } else if (!Util.isValidPhone(mWrapPhone.getEditText().getText().toString())) {
            mWrapPhone.setError(getString(R.string.label_invalid_phone));
            mWrapPhone.setErrorEnabled(true);
            mWrapPhone.getEditText().requestFocus();
        } else {
            // The property comes from the host activity's intent under "extra_property".
            Property property = getActivity().getIntent().getParcelableExtra("extra_property");
            // The message text is built from the date, note, hour and minute, so the -1 all-day
            // values also reach it.
            new SchedulingManager().sendLead(getContext(), lead, property, Util.getSchedulingMessage(getContext(), calendar, note, hour, minute), ScreenOption.SCHEDULE_VISIT_PAGE);

            Intent intent = new Intent();
            intent.putExtra("EXTRA_CALENDAR", calendar);
            intent.putExtra("EXTRA_HOUR", hour);
            intent.putExtra("EXTRA_MINUTE", minute);
            intent.putExtra("EXTRA_OBSERVATIONS", note);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        if (args != null) {
            calendar = (Calendar) args.getSerializable("EXTRA_CALENDAR");
            // Defaults of -1 match the all-day values passed from SchedulingFragment.
            hour = args.getInt("EXTRA_HOUR", -1);
            minute = args.getInt("EXTRA_MINUTE", -1);
            hourFormatted = VivaDateUtils.formatHourAndMinute(hour, minute);
            screenSource = args.getString("screenSource", "");
            buttonSource = args.getString("buttonSource", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_scheduling_form, null);

        bind(root);

        // Empty hourFormatted leaves no suffix; otherwise ", " plus a freshly formatted time is
        // appended.
        String hour = TextUtils.isEmpty(hourFormatted) ? hourFormatted : ", " + VivaDateUtils.formatHourAndMinute(this.hour, this.minute);

        // Day of month (%1$te), the "of" label (%3$s), month name (%1$tB), today, tomorrow or
        // weekday (%2$s), then the time suffix (%4$s).
        txtChosenDate.setText(String.format("%1$te %3$s %1$tB %2$s%4$s",
                calendar, VivaDateUtils.formatDescriptionTodayOrTomorrowOrDayOfWeek(getContext(), calendar),
                getString(R.string.label_of), hour));

        Lead lead = systemPreferencesLazy.getValue().loadLead();
        if (lead != null) {
            if (!TextUtils.isEmpty(lead.getName())) {
                // Hint animation is turned off while text is set so the floating label jumps
                // straight into place.
                mWrapName.setHintAnimationEnabled(false);
                mWrapName.getEditText().setText(lead.getName());
                mWrapName.setHintAnimationEnabled(true);
            }
            if (!TextUtils.isEmpty(lead.getEmail())) {
                mWrapEmail.setHintAnimationEnabled(false);
                mWrapEmail.getEditText().setText(lead.getEmail());
                mWrapEmail.setHintAnimationEnabled(true);
            }
            if (!TextUtils.isEmpty(lead.getPhoneNumber())) {
                mWrapPhone.setHintAnimationEnabled(false);
                // The phone is kept normalized in the stored lead and formatted only for display.
                mWrapPhone.getEditText().setText(Util.formatPhone(lead.getPhoneNumber()));
                mWrapPhone.setHintAnimationEnabled(true);
            }
        }

        PhoneUtil.setBrazilianPhoneFormattingTextWatcher(mWrapPhone.getEditText());

        return root;
    }
}
