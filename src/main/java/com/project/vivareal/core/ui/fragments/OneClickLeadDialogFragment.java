/*
 * Asks the user to confirm sending the saved lead in one step, and to pick phone or email as the
 * contact route when a phone is on file. onCreateDialog loads the lead from SystemPreferences and
 * builds one of two button layouts from it. Accepting notifies the shared listener, marks the
 * alert seen and logs acceptance with true. Declining, the neutral cancel or backing out opens
 * OneClickLeadChangeInfoDialogFragment with the same property and listener, which then handles
 * editing and reporting.
 */
package com.project.vivareal.core.ui.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.project.vivareal.core.R;
import com.project.vivareal.core.common.IAnalyticsManager;
import com.project.vivareal.core.common.SystemPreferences;
import com.project.vivareal.core.common.Util;
import com.project.vivareal.core.enums.PreferredContact;
import com.project.vivareal.pojos.Lead;
import com.project.vivareal.pojos.Property;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class OneClickLeadDialogFragment extends DialogFragment {
    /**
     * Same key string as the edit dialog's, so newInstance of either fragment writes the property
     * under one name.
     */
    private static final String PROPERTY = "OneClickLeadDialogFragment.Property";
    private Property mProperty;
    private OnPositiveButtonClickListener listener;

    private Lazy<SystemPreferences> systemPreferencesLazy = KoinJavaComponent.inject(SystemPreferences.class);
    private Lazy<IAnalyticsManager> analyticsManagerLazy = KoinJavaComponent.inject(IAnalyticsManager.class);


    /**
     * This uses getFragmentManager, so the edit dialog sits beside this one, as in
     * showChildChangeInfoDialog.
     */
    private void showChangeInfoDialog(DialogInterface d, int i) {
        OneClickLeadChangeInfoDialogFragment alertChangeInfoDialogFragment =
                (OneClickLeadChangeInfoDialogFragment) OneClickLeadChangeInfoDialogFragment.newInstance(mProperty, listener);

        alertChangeInfoDialogFragment.show(getFragmentManager(), "changeInfoDialog");
    }

    /**
     * Sets PHONE as the route before notifying, so the listener sees the choice; acceptWithEmail
     * differs only in the PreferredContact value.
     */
    private void acceptWithPhone(Lead lead, DialogInterface d, int w) {
        lead.setPreferredContactSource(PreferredContact.PHONE);

        if (listener != null)
            listener.onPositiveButtonClicked(lead);

        systemPreferencesLazy.getValue().setOneClickLeadScreenAlertSeen();
        // true marks a direct acceptance; the edit dialog logs false after an edited save.
        analyticsManagerLazy.getValue().oneClickLeadAlertAccepted(true);
    }

    /**
     * Email counterpart of acceptWithPhone, reached from the negative button when a phone is on
     * file.
     */
    private void acceptWithEmail(Lead lead, DialogInterface d, int w) {
        lead.setPreferredContactSource(PreferredContact.EMAIL);

        if (listener != null)
            listener.onPositiveButtonClicked(lead);

        systemPreferencesLazy.getValue().setOneClickLeadScreenAlertSeen();
        analyticsManagerLazy.getValue().oneClickLeadAlertAccepted(true);
    }

    /**
     * This uses getFragmentManager, so the edit dialog sits beside this fragment and outlives its
     * dismissal. The tag is the same as in showChangeInfoDialog.
     */
    private void showChildChangeInfoDialog(DialogInterface d, int i) {
        OneClickLeadChangeInfoDialogFragment alertChangeInfoDialogFragment =
                (OneClickLeadChangeInfoDialogFragment) OneClickLeadChangeInfoDialogFragment.newInstance(mProperty, listener);

        alertChangeInfoDialogFragment.show(getFragmentManager(), "changeInfoDialog");
    }

    /**
     * The listener is kept only in a field, as in the edit dialog, and it is handed on to that
     * dialog when it is opened.
     */
    public static DialogFragment newInstance(Property property, OnPositiveButtonClickListener listener) {
        OneClickLeadDialogFragment dialogFragment = new OneClickLeadDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(PROPERTY, property);
        dialogFragment.setArguments(bundle);
        dialogFragment.setListener(listener);

        return dialogFragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        // Cancelling does not just close the dialog; it opens the edit dialog beside this
        // one. Backing out of that one then reports undoLeadSending.
        DialogFragment dialogFragment = OneClickLeadChangeInfoDialogFragment.newInstance(mProperty, listener);
        dialogFragment.show(getFragmentManager(), "changeInfoDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mProperty = getArguments().getParcelable(PROPERTY);

        // Read once; every button handler below acts on this same lead object.
        final Lead lead = systemPreferencesLazy.getValue().loadLead();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // In the phone branch below, later builder calls replace this OK handler and the Cancel
        // handler, so these two apply only when no phone is saved. Here OK passes the lead on
        // without setting a preferred contact.
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null)
                    listener.onPositiveButtonClicked(lead);

                systemPreferencesLazy.getValue().setOneClickLeadScreenAlertSeen();
                analyticsManagerLazy.getValue().oneClickLeadAlertAccepted(true);
            }
        });

        builder.setNegativeButton(android.R.string.cancel, this::showChangeInfoDialog);

        // A null or empty phone selects the phoneless message, built from name and email only.
        // Otherwise the message includes the formatted phone and the phone, email and edit
        // handlers are registered.
        if (lead.getPhoneNumber() == null || lead.getPhoneNumber().isEmpty()) {
            builder.setMessage(getString(R.string.one_click_lead_alert_message_phoneless, lead.getName(), lead.getEmail()));
        } else {
            // The positive, negative and neutral slots hold phone, email and cancel. No show
            // listener overrides them, so each click also dismisses this dialog.
            builder.setPositiveButton(R.string.label_phone_number, (d, i) -> acceptWithPhone(lead, d, i))
                    .setNegativeButton(R.string.label_email, (d, i) -> acceptWithEmail(lead, d, i))
                    .setNeutralButton(android.R.string.cancel, this::showChildChangeInfoDialog)
                    .setMessage(getString(R.string.one_click_lead_alert_message_variation, lead.getName(), Util.formatPhone(lead.getPhoneNumber()), lead.getEmail()));
        }

        return builder.create();
    }

    public void setListener(OnPositiveButtonClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shared by both one-click dialogs; it receives the confirmed lead, whose preferred contact is
     * set on the phone, email and edited paths but not on the phoneless OK path.
     */
    public interface OnPositiveButtonClickListener {
        void onPositiveButtonClicked(Lead lead);
    }

}
