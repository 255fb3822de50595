/*
 * Non-cancelable dialog that shows a data-bound scheduling layout for one property. newInstance
 * stores the property, a Calendar, an hour and a minute in the arguments, and onCreate reads them
 * back into fields. onCreateDialog passes those fields, together with the fragment itself, to a
 * SchedulingModel bound to the inflated layout.
 */
package com.project.vivareal.propertyDetails;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.project.vivareal.pojos.Property;
import com.project.vivareal.propertyDetails.databinding.FragmentSchedulingDialogBinding;
import com.project.vivareal.propertyDetails.viewmodel.SchedulingModel;

import java.util.Calendar;

public class SchedulingDialogFragment extends DialogFragment {
    public static final String TAG = SchedulingDialogFragment.class.getSimpleName();
    private Property property;
    private Calendar calendar;
    private int hour, minute;

    public static SchedulingDialogFragment newInstance(final Property property, final Calendar calendar, final int hour, final int minute) {
        final SchedulingDialogFragment fragment = new SchedulingDialogFragment();
        final Bundle args = new Bundle();
        args.putParcelable("extra_property", property);
        args.putSerializable(SchedulingActivity.EXTRA_CALENDAR, calendar);
        args.putInt(SchedulingActivity.EXTRA_HOUR, hour);
        args.putInt(SchedulingActivity.EXTRA_MINUTE, minute);
        fragment.setArguments(args);
        // setCancelable(false) keeps the back button from dismissing the dialog. onCreateDialog
        // also blocks dismissal by outside taps.
        fragment.setCancelable(false);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, the fields stay null and zero and are passed to SchedulingModel that
        // way.
        final Bundle args = getArguments();
        if (args != null) {
            property =  args.getParcelable("extra_property");
            calendar = (Calendar) args.getSerializable(SchedulingActivity.EXTRA_CALENDAR);
            hour = args.getInt(SchedulingActivity.EXTRA_HOUR);
            minute = args.getInt(SchedulingActivity.EXTRA_MINUTE);
        }

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState){
        final FragmentSchedulingDialogBinding binding = FragmentSchedulingDialogBinding.bind(LayoutInflater.from(getActivity()).inflate(R.layout.fragment_scheduling_dialog, null, false));
        // The model receives this fragment together with the unpacked property, calendar, hour and
        // minute.
        binding.setModel(new SchedulingModel(this, property, calendar, hour, minute));

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        builder.setView(binding.getRoot());
        final Dialog dialog = builder.create();
        // Outside taps are ignored as well, matching the non-cancelable setting made in
        // newInstance.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }
}
