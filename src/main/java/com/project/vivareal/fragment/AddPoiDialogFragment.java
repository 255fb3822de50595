/*
 * Shows a dialog where the user names a point of interest and confirms it. newInstance packs the
 * POI and a list position into the arguments, onCreate reads them back with the maximum name
 * length, and onCreateDialog fills in the address, the current name and a letter counter that
 * onTextChanged keeps current. The positive button's handler is attached once the dialog is shown:
 * a name of one character or less sets an error and keeps the dialog open, while a longer name is
 * written into the POI and handed with the position to the listener. The listener comes from
 * setListener or, failing that, from the host context.
 */
package com.project.vivareal.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.project.vivareal.R;
import com.project.vivareal.core.ui.activities.TrackableActionBarActivity;
import com.project.vivareal.pojos.UserPOI;

public class AddPoiDialogFragment extends DialogFragment implements TextWatcher {

    public interface OnPositiveButtonClickListener {
        void onSavePoiConfirmed(UserPOI poi, int position);
    }

    public static final String TAG = "AddPoiDialogFragment";
    /**
     * The key is built from TAG, giving "AddPoiDialogFragment.EXTRA_POSITION"; onCreate must read
     * it with the same constant.
     */
    public static final String EXTRA_POSITION = TAG + ".EXTRA_POSITION";
    public TextView addressView;
    public EditText nameInput;
    public TextView lettersCountView;
    public UserPOI poi;
    public int position;
    public int maxNameLength;
    public OnPositiveButtonClickListener listener;

    /**
     * The POI and position travel in the arguments so onCreate can read them again after the
     * fragment is recreated; the position is only handed back unchanged to the listener.
     */
    public static AddPoiDialogFragment newInstance(final UserPOI poi, final int position) {
        final AddPoiDialogFragment fragment = new AddPoiDialogFragment();
        final Bundle bundle = new Bundle();
        bundle.putParcelable("com.project.vivareal.core.model.UserPOI", poi);
        bundle.putInt(EXTRA_POSITION, position);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(final OnPositiveButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // A listener set through setListener is kept. Only a TrackableActionBarActivity host is
        // cast, and a host of that type that lacks the interface fails with a ClassCastException
        // naming its class.
        if (listener == null && context instanceof TrackableActionBarActivity) {
            try {
                listener = (OnPositiveButtonClickListener) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(context.getClass().getSimpleName() + " must implement OnPositiveButtonClickListener");
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built by newInstance: this key must match the one used there.
        poi = getArguments().getParcelable("com.project.vivareal.core.model.UserPOI");
        position = getArguments().getInt(AddPoiDialogFragment.EXTRA_POSITION);
        // Used only as the second number in the counter text; nothing in this class cuts the input
        // to this length.
        maxNameLength = getResources().getInteger(R.integer.poi_name_max_length);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final View view = View.inflate(getActivity(), R.layout.fragment_add_poi, null);

        addressView = view.findViewById(com.project.vivareal.propertyDetails.R.id.poi_address);
        nameInput = view.findViewById(com.project.vivareal.propertyDetails.R.id.poi_name);
        lettersCountView = view.findViewById(com.project.vivareal.propertyDetails.R.id.letters_count);
        // A null or empty address falls back to the title string resource of the POI's place type.
        if (poi.getAddress() != null && !poi.getAddress().isEmpty()) {
            addressView.setText(poi.getAddress());
        } else {
            addressView.setText(poi.getPlaceType().titleResId);
        }
        nameInput.setText(poi.getName());
        // Sets the counter by hand from the prefilled name, because the text watcher is added only
        // afterwards; for example, the name "Home" with a maximum of 30 gives the arguments 4 and
        // 30.
        lettersCountView.setText(getString(R.string.letters_count,
                nameInput.getText().length(),
                maxNameLength));
        nameInput.addTextChangedListener(this);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        // The positive button gets a null handler here because AlertDialog's own handler would
        // close the dialog after every click; the real handler is attached in onShow.
        builder.setView(view)
                .setPositiveButton(R.string.add, null)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {}
                });
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface shownDialog) {
                // Keeps the dialog open while the name is too short, so the error stays visible.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Counts raw characters without trimming: "" and "A" are rejected, while
                        // "AB" or two spaces pass.
                        if (nameInput.getText().length() <= 1) {
                            nameInput.setError(getString(R.string.error_invalid_name));
                        } else {
                            poi.setName(nameInput.getText().toString());
                            // The listener is called before the dialog is dismissed, with the same
                            // POI object that now carries the new name.
                            listener.onSavePoiConfirmed(poi, position);
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
        return dialog;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit clears the error, and the counter is recomputed from the new text length.
        nameInput.setError(null);
        lettersCountView.setText(getString(R.string.letters_count,
                s.length(),
                maxNameLength));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {}
}
