/*
 * Bottom sheet that lets the user pick an NPS score from a spinner and reports the choice to its
 * host. The host context must implement NpsDialogFragmentHandler; onAttach stores it and the
 * button listeners call it. Spinner position 0 disables the positive button and any other position
 * enables it. The positive click builds a new Nps from the selected entry and passes it to
 * onPositiveButton, the negative click calls onNegativeButton, and both then dismiss the sheet.
 */
package com.project.vivareal.nps.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.project.vivareal.R;
import com.project.vivareal.nps.NpsDialogFragmentHandler;
import com.project.vivareal.pojos.Nps;

public class NpsDialogFragment extends BottomSheetDialogFragment {

    /**
     * Set in onAttach; stays null until the fragment is attached.
     */
    public NpsDialogFragmentHandler handler;
    public Button negativeButton;
    public Button positiveButton;

    /**
     * Static accessors through which the anonymous listeners below reach the fragment's fields.
     */
    public static Button getPositiveButton(NpsDialogFragment fragment) {
        return fragment.positiveButton;
    }

    public static NpsDialogFragmentHandler getHandler(NpsDialogFragment fragment) {
        return fragment.handler;
    }

    public static NpsDialogFragment newInstance() {
        return new NpsDialogFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails at attach time, rather than on the first button click, when the host cannot
        // receive the result.
        if (!(context instanceof NpsDialogFragmentHandler)) {
            throw new RuntimeException("NpsDialogFragmentHandler not implemented in context");
        }

        handler = (NpsDialogFragmentHandler) context;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewDialog = View.inflate(getActivity(), R.layout.fragment_nps_dialog, null);

        final Spinner spinner = viewDialog.findViewById(R.id.spinner_nps_score);
        ArrayAdapter<CharSequence> mArrayAdapter =
                ArrayAdapter.createFromResource(getContext(), R.array.nps_list, R.layout.default_simple_spinner_item);
        mArrayAdapter.setDropDownViewResource(R.layout.default_simple_spinner_dropdown_item);
        spinner.setAdapter(mArrayAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 cannot be submitted: the positive button is disabled while it is
                // selected.
                if (position == 0) {
                    getPositiveButton(NpsDialogFragment.this).setEnabled(false);
                } else if (!getPositiveButton(NpsDialogFragment.this).isEnabled()) {
                    getPositiveButton(NpsDialogFragment.this).setEnabled(true);
                }
            }

            @Override public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        negativeButton = viewDialog.findViewById(R.id.nps_btn_negative);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                getHandler(NpsDialogFragment.this).onNegativeButton();
                dismiss();
            }
        });

        positiveButton = viewDialog.findViewById(R.id.nps_btn_positive);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Nps nps = new Nps();
                // The selected entry must be a plain integer string, e.g. "9" gives score 9;
                // anything else makes Integer.parseInt throw NumberFormatException.
                nps.setScore(Integer.parseInt((String) spinner.getSelectedItem()));
                getHandler(NpsDialogFragment.this).onPositiveButton(nps);
                dismiss();
            }
        });

        return viewDialog;
    }

    /**
     * Delegates unchanged to the superclass and returns its back stack id.
     */
    @Override public int show(FragmentTransaction transaction, String tag) {
        return super.show(transaction, tag);
    }
}
