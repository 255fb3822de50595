/*
 * Lets the user pick how property lists are sorted and stores the choice in SystemPreferences.
 * onCreateDialog reads the saved sort code, checks the matching radio button and wires OK to
 * applySortAndDismiss. That method maps the checked button back to a code, saves or clears it,
 * posts a sticky SortAppliedEvent and closes the dialog. The codes in both methods must stay
 * paired with the same buttons.
 */
package com.project.vivareal.core.ui.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.project.vivareal.core.R;
import com.project.vivareal.core.common.SystemPreferences;
import com.project.vivareal.core.common.events.SortAppliedEvent;

import de.greenrobot.event.EventBus;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class SortDialogFragment extends DialogFragment {
    private RadioGroup mRadioGroup;
    private Lazy<SystemPreferences> systemPreferencesLazy = KoinJavaComponent.inject(SystemPreferences.class);

    private void applySortAndDismiss(SystemPreferences preferences, View v) {
        // -1 when nothing is checked; then no branch matches, the saved sort stays as it was, and
        // the event is still posted.
        int id = mRadioGroup.getCheckedRadioButtonId();

        if (id == R.id.dialog_sort_radio_button_no_sorting) {
            preferences.clearPropertySort();

        } else if (id == R.id.dialog_sort_radio_button_higher_price) {
            preferences.savePropertySort(1003);

        } else if (id == R.id.dialog_sort_radio_button_lower_price) {
            preferences.savePropertySort(1002);

        } else if (id == R.id.dialog_sort_radio_button_recent) {
            preferences.savePropertySort(1008);
        }

        // Sticky, so a subscriber that registers after this post still receives the latest event.
        EventBus.getDefault().postSticky(new SortAppliedEvent());

        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = View.inflate(getActivity(), R.layout.dialog_sort, null);
        mRadioGroup = (RadioGroup) v.findViewById(R.id.dialog_sort_group);

        final SystemPreferences preferences = systemPreferencesLazy.getValue();
        // Only -1 and the three codes check a button; any other saved value leaves the group
        // unchecked.
        switch (preferences.getPropertySort()) {
            case -1:
                mRadioGroup.check(R.id.dialog_sort_radio_button_no_sorting);
                break;
            case 1003:
                mRadioGroup.check(R.id.dialog_sort_radio_button_higher_price);
                break;
            case 1002:
                mRadioGroup.check(R.id.dialog_sort_radio_button_lower_price);
                break;
            case 1008:
                mRadioGroup.check(R.id.dialog_sort_radio_button_recent);
                break;
        }


        Dialog dialog = new Dialog(getActivity());
        dialog.setTitle(R.string.sort_by);
        dialog.setContentView(v);

        // OK is a view in the inflated layout, not a dialog button, so applySortAndDismiss has to
        // dismiss the dialog itself.
        v.findViewById(R.id.dialog_sort_btn_ok)
                .setOnClickListener(v1 -> applySortAndDismiss(preferences, v1));

        return dialog;
    }
}
