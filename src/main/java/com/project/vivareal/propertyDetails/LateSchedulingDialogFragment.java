/*
 * Shows a non-cancelable alert dialog whose late-scheduling layout is bound to a SchedulingModel.
 * newInstance packs the property, calendar, hour and minute into the fragment arguments. onCreate
 * reads them back into fields, and onCreateDialog, which DialogFragment calls after onCreate,
 * passes those fields and the fragment itself to the model. Keeping the values in arguments rather
 * than only in fields lets them be read again when the fragment is recreated.
 */
package com.project.vivareal.propertyDetails;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.project.vivareal.pojos.Property;
import com.project.vivareal.propertyDetails.databinding.FragmentLateSchedulingDialogBinding;
import com.project.vivareal.propertyDetails.viewmodel.SchedulingModel;

import java.util.Calendar;

public class LateSchedulingDialogFragment extends DialogFragment {

    private static final String EXTRA_PROPERTY = "extra_property";
    private static final String EXTRA_CALENDAR = "EXTRA_CALENDAR";
    private static final String EXTRA_HOUR = "EXTRA_HOUR";
    private static final String EXTRA_MINUTE = "EXTRA_MINUTE";
    /**
     * Uses the simple class name, so callers have a fixed tag to show or look up the fragment by.
     */
    public static final String TAG = LateSchedulingDialogFragment.class.getSimpleName();

    private Property property;
    private Calendar calendar;
    private int hour;
    private int minute;

    /**
     * The Calendar is stored as a Serializable, and setCancelable(false) stops the back key from
     * dismissing the dialog.
     */
    public static LateSchedulingDialogFragment newInstance(Property property, Calendar calendar, int hour, int minute) {
        LateSchedulingDialogFragment fragment = new LateSchedulingDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_PROPERTY, property);
        bundle.putSerializable(EXTRA_CALENDAR, calendar);
        bundle.putInt(EXTRA_HOUR, hour);
        bundle.putInt(EXTRA_MINUTE, minute);
        fragment.setArguments(bundle);
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, property and calendar stay null and hour and minute stay 0, and the
        // model still receives these values.
        if (bundle != null) {
            this.property = bundle.getParcelable(EXTRA_PROPERTY);
            this.calendar = (Calendar) bundle.getSerializable(EXTRA_CALENDAR);
            this.hour = bundle.getInt(EXTRA_HOUR);
            this.minute = bundle.getInt(EXTRA_MINUTE);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflating with a null parent is needed because the view's container is the AlertDialog,
        // which does not exist yet; bind then attaches the binding to the inflated root.
        FragmentLateSchedulingDialogBinding binding = FragmentLateSchedulingDialogBinding.bind(
                LayoutInflater.from(getActivity()).inflate(R.layout.fragment_late_scheduling_dialog, null, false));
        binding.setModel(new SchedulingModel(this, property, calendar, hour, minute));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        builder.setView(binding.getRoot());

        Dialog dialog = builder.create();
        // Together with setCancelable(false), this leaves the dialog's own controls as the only
        // way it is closed.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

}
