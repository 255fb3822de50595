/*
 * Lets the user correct the email and phone of the saved lead before it is sent, then stores the
 * edited lead and passes it on. onCreateDialog loads the lead from SystemPreferences and prefills
 * both fields. It wires an OK handler that validates, saves, notifies the listener, marks the
 * alert as seen and logs the acceptance with false. Cancel and backing out both report
 * undoLeadSending instead. Instances come from newInstance, which sets the property argument and
 * the listener before the dialog is built.
 */
package com.project.vivareal.core.ui.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.project.vivareal.core.R;
import com.project.vivareal.core.common.EmailUtil;
import com.project.vivareal.core.common.IAnalyticsManager;
import com.project.vivareal.core.common.PhoneUtil;
import com.project.vivareal.core.common.SystemPreferences;
import com.project.vivareal.core.common.Util;
import com.project.vivareal.core.enums.PreferredContact;
import com.project.vivareal.pojos.Lead;
import com.project.vivareal.pojos.Property;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class OneClickLeadChangeInfoDialogFragment extends DialogFragment {

    /**
     * Same key string as OneClickLeadDialogFragment uses, so both fragments store their property
     * argument under one name.
     */
    private static final String PROPERTY = "OneClickLeadDialogFragment.Property";
    private Property mProperty;
    /**
     * Held only in this field and not in the arguments, so an instance re-created by the system
     * has no listener; the OK handler checks for null before calling it.
     */
    private OneClickLeadDialogFragment.OnPositiveButtonClickListener listener;

    private Lazy<SystemPreferences> systemPreferencesLazy = KoinJavaComponent.inject(SystemPreferences.class);
    private Lazy<IAnalyticsManager> analyticsManagerLazy = KoinJavaComponent.inject(IAnalyticsManager.class);

    /**
     * Wired to the Cancel button; it records the undo just as onCancel does for back presses or
     * outside taps.
     */
    private void onNegativeButtonClicked(DialogInterface d, int i) {
        analyticsManagerLazy.getValue().undoLeadSending();
    }

    public static DialogFragment newInstance(Property property, OneClickLeadDialogFragment.OnPositiveButtonClickListener listener) {
        OneClickLeadChangeInfoDialogFragment dialogFragment = new OneClickLeadChangeInfoDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(PROPERTY, property);
        dialogFragment.setArguments(bundle);
        dialogFragment.setListener(listener);

        return dialogFragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        analyticsManagerLazy.getValue().undoLeadSending();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.one_click_lead_dismiss_dialog, null);
        final EditText emailEditText = view.findViewById(R.id.one_click_lead_dialog_email);
        final EditText phoneEditText = view.findViewById(R.id.one_click_lead_dialog_phone);

        // Relies on the arguments bundle written in newInstance.
        mProperty = getArguments().getParcelable(PROPERTY);

        final Lead lead = systemPreferencesLazy.getValue().loadLead();

        emailEditText.setText(lead.getEmail());
        // The saved phone is shown formatted, and the OK handler normalizes it again before
        // saving, so the stored form does not depend on the display form.
        phoneEditText.setText(Util.formatPhone(lead.getPhoneNumber()));
        PhoneUtil.setBrazilianPhoneFormattingTextWatcher(phoneEditText);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setView(view);

        final DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String email = emailEditText.getText().toString();
                String phone = phoneEditText.getText().toString();

                // Set before validation, so the loaded lead object already carries PHONE even when
                // a toast stops the save below.
                lead.setPreferredContactSource(PreferredContact.PHONE);

                // Each failed check shows a toast and returns without dismissing, which the show
                // listener below makes possible. Email is checked first, so when both fields are
                // invalid only the email toast appears.
                if (!EmailUtil.isValidEmailAddress(email)) {
                    Toast.makeText(getActivity(), R.string.label_invalid_email, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!Util.isValidPhone(phone)) {
                    Toast.makeText(getActivity(), R.string.label_invalid_phone, Toast.LENGTH_SHORT).show();
                    return;
                }

                lead.setEmail(email);
                lead.setPhoneNumber(Util.normalizePhone(phone));

                // Saved before the listener runs, so the stored lead matches the one handed on.
                systemPreferencesLazy.getValue().saveLead(lead);

                if (listener != null)
                    listener.onPositiveButtonClicked(lead);

                systemPreferencesLazy.getValue().setOneClickLeadScreenAlertSeen();
                // false marks acceptance after editing; the direct accept paths in
                // OneClickLeadDialogFragment pass true.
                analyticsManagerLazy.getValue().oneClickLeadAlertAccepted(false);
                // Needed because the replaced button handler below bypasses the dialog's automatic
                // dismissal after a click.
                dialog.dismiss();
            }
        };
        builder.setPositiveButton(android.R.string.ok, positiveListener);

        builder.setNegativeButton(android.R.string.cancel, this::onNegativeButtonClicked);

        final AlertDialog alertDialog = builder.create();
        // Replacing the positive button's click listener once the dialog is shown keeps the dialog
        // open on invalid input; the builder's own listener would have dismissed it after any
        // click.
        alertDialog.setOnShowListener(d -> alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(v -> positiveListener.onClick(alertDialog, AlertDialog.BUTTON_POSITIVE)));
        return alertDialog;
    }

    public void setListener(OneClickLeadDialogFragment.OnPositiveButtonClickListener listener) {
        this.listener = listener;
    }

}
