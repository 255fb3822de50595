/*
 * Shows an indeterminate progress dialog whose title and message are fixed when the fragment is
 * created. newInstance stores both in the arguments and substitutes an empty title and a default
 * message for null or empty input. onCreate reads them back and onCreateDialog applies them. The
 * dialog can be cancelled with back but not by touching outside it.
 */
package com.project.vivareal.core.ui.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;

public class ProgressDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener {

    private static final String ARG_TITLE = "ProgressDialogFragment.Arg.Title";
    private static final String ARG_MESSAGE = "ProgressDialogFragment.Arg.Message";

    /**
     * Tag derived from the class name, for showing or finding the dialog in a fragment manager.
     */
    public static final String DIALOG_TAG = ProgressDialogFragment.class.getSimpleName();

    private String title;
    private String message;

    public static ProgressDialogFragment newInstance(String title, String message) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();

        Bundle args = new Bundle();

        args.putString(ARG_TITLE, TextUtils.isEmpty(title) ? "" : title);
        // A null or empty message falls back to this fixed text, so the dialog never shows a blank
        // message.
        args.putString(ARG_MESSAGE, TextUtils.isEmpty(message) ? "Aguarde ..." : message);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate runs before onCreateDialog, so both fields are set by the time the dialog is
        // built.
        title = getArguments().getString(ARG_TITLE);
        message = getArguments().getString(ARG_MESSAGE);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setOnKeyListener(this);
        progressDialog.setCanceledOnTouchOutside(false);

        return progressDialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning false leaves every key to default handling, so back still cancels the dialog,
        // as setCancelable(true) allows.
        return false;
    }
}
