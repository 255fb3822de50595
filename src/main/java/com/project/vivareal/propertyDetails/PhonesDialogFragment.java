/*
 * Shows a bottom sheet with a property's contact numbers so the user can open the phone dialer on
 * one of them. newInstance puts the Property and a screen-source label into the arguments, and
 * onCreateView reads them back. The title comes from the account name, and a row is shown only for
 * each non-empty number. Tapping a row logs a call event with the row index and screen source,
 * then passes that number to onPhoneClicked. A shared touch listener makes a row bold while it is
 * pressed.
 */
package com.project.vivareal.propertyDetails;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.project.vivareal.legacyAnalytics.AnalyticsManager;
import com.project.vivareal.pojos.Property;

public class PhonesDialogFragment extends BottomSheetDialogFragment {

    /**
     * Argument key for the screen-source label. The property goes under the literal key
     * "Property", so onCreateView must read it back with that same string.
     */
    private static final String SCREEN_SOURCE_EXTRA = "com.project.vivareal.propertyDetails.PhonesDialogFragment.screen_source_extra";

    private TextView mFirstPhone;
    private TextView mSecondPhone;
    private TextView mPhoneDialogTitle;
    private Property mProperty;
    private String mScreenSource;

    public static PhonesDialogFragment newInstance(final Property property, final String screenSource) {
        final PhonesDialogFragment phonesDialogFragment = new PhonesDialogFragment();
        final Bundle bundle = new Bundle();
        bundle.putParcelable("Property", property);
        bundle.putString(SCREEN_SOURCE_EXTRA, screenSource);
        phonesDialogFragment.setArguments(bundle);
        return phonesDialogFragment;
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in as a tel: URI, and no call is
     * placed unless the user confirms it. The hosting activity starts it with request code 8888,
     * so any result reaches the activity's onActivityResult rather than this fragment.
     */
    private void onPhoneClicked(final String phone) {
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:"+phone));
        getActivity().startActivityForResult(callIntent, 8888);
    }

    //region *** Fragment lifecycle methods ***

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Both values come from newInstance. The property must not be null, because every branch
        // below dereferences it.
        mProperty = getArguments().getParcelable("Property");
        mScreenSource = getArguments().getString(SCREEN_SOURCE_EXTRA);

        final LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        final View dialogContent = layoutInflater.inflate(R.layout.phone_dialog, null);
        mFirstPhone = (TextView) dialogContent.findViewById(R.id.phone_dialog_number);
        mSecondPhone = (TextView) dialogContent.findViewById(R.id.cell_phone_dialog_number);
        mPhoneDialogTitle = (TextView) dialogContent.findViewById(R.id.phone_dialog_title);
        mFirstPhone.setOnTouchListener(touchListener);
        mSecondPhone.setOnTouchListener(touchListener);
        // When the account name is null or "", the generic see_phone text is used. Otherwise the
        // name fills the call_number_x format string.
        if (TextUtils.isEmpty(mProperty.getAccountName())) {
            mPhoneDialogTitle.setText(R.string.see_phone);
        } else {
            mPhoneDialogTitle.setText(getString(R.string.call_number_x, mProperty.getAccountName()));
        }

        // A null or empty number hides its row, so the sheet can show zero, one or two rows.
        if (mProperty.getContactPhoneNumber() != null && !mProperty.getContactPhoneNumber().isEmpty()) {
            mFirstPhone.setText(getString(R.string.call_number_x, mProperty.getContactPhoneNumber()));
            mFirstPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The analytics call marks the first number with 1 and the second number with
                    // 2.
                    AnalyticsManager.getInstance().callsProperty(1, mScreenSource);
                    onPhoneClicked(mProperty.getContactPhoneNumber());
                }
            });
        } else {
            mFirstPhone.setVisibility(View.GONE);
        }

        if (mProperty.getContactCellPhoneNumber() != null && !mProperty.getContactCellPhoneNumber().isEmpty()) {
            mSecondPhone.setText(getString(R.string.call_number_x, mProperty.getContactCellPhoneNumber()));
            mSecondPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    AnalyticsManager.getInstance().callsProperty(2, mScreenSource);
                    onPhoneClicked(mProperty.getContactCellPhoneNumber());
                }
            });
        } else {
            mSecondPhone.setVisibility(View.GONE);
        }

        return dialogContent;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Drop the target fragment reference before the state is saved.
        setTargetFragment(null, -1);
    }
    //endregion

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            // The listener is created in a field initializer, so it already exists when
            // onCreateView attaches it to both rows. Cancel is handled the same way as up, so a
            // row whose gesture is interrupted returns to normal weight.
            switch (event.getAction()) {
                case (MotionEvent.ACTION_DOWN): {
                    ((TextView) v).setTypeface(Typeface.DEFAULT_BOLD);
                    break;
                }
                case (MotionEvent.ACTION_CANCEL):
                case (MotionEvent.ACTION_UP):  {
                    ((TextView) v).setTypeface(Typeface.DEFAULT);
                    break;
                }
            }
            // Returning false leaves the event unconsumed, so the row's click listener still fires
            // after the press styling changes.
            return false;
        }
    };
}
