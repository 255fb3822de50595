/*
 * Shows one property as a card inside a map pager. newInstance packs the Property into the
 * arguments, onCreate reads it back into the public field, and onViewCreated fills the price,
 * title, address and picture from it. Development units and plain listings take different price
 * and title paths; for plain listings the price also depends on the business type of the saved
 * search filter. Tapping the card opens the property details screen through the host activity and
 * logs the click.
 */
package com.project.vivareal.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.project.vivareal.R;
import com.project.vivareal.VivaApplication;
import com.project.vivareal.core.common.Constants;
import com.project.vivareal.core.common.FormatMoneyUtil;
import com.project.vivareal.core.common.Navigation;
import com.project.vivareal.legacyAnalytics.AnalyticsManager;
import com.project.vivareal.pojos.Property;
import com.project.vivareal.pojos.PropertyFilter;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class MapPropertyPageFragment extends Fragment {

    public Property property;

    /**
     * Puts the property in the arguments under "extra_property" so it survives fragment
     * recreation; onCreate reads the same key, so the two strings must stay equal.
     */
    public static MapPropertyPageFragment newInstance(Property property) {
        MapPropertyPageFragment fragment = new MapPropertyPageFragment();
        Bundle args = new Bundle();
        args.putParcelable("extra_property", property);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only works when the fragment was built by newInstance, since the arguments bundle must
        // exist and hold the property.
        property = getArguments().getParcelable("extra_property");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.map_property_pager_item, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView txtPrice = (TextView) view.findViewById(R.id.txt_property_pager_price);
        TextView txtTitle = (TextView) view.findViewById(R.id.txt_property_pager_title);
        TextView txtAddress = (TextView) view.findViewById(R.id.txt_property_pager_location);
        ImageView ivPicture = (ImageView) view.findViewById(R.id.iv_property_pager_picture);

        view.setOnClickListener(v -> openPropertyDetails(v));

        // Development units show a "from" price, or a fixed no-price label when the price is
        // hidden, and take the address as one string from getAddress.
        if (property.isDevelopmentUnit()) {
            if (property.isPriceVisible()) {
                txtPrice.setText(FormatMoneyUtil.formatMoney(property.getPriceFrom()));
            } else {
                txtPrice.setText(R.string.label_no_price);
            }

            txtTitle.setText(property.getDevelopmentMainTitle(getActivity()));
            txtAddress.setText(property.getAddress());
        } else {
            // True only when the saved filter's business id matches the buy business id, ignoring
            // case; getPriceValue uses it to pick which price text to return.
            boolean isBusinessTypeBuy = PropertyFilter.getBusinessVenta().equalsIgnoreCase(
                    VivaApplication.getInstance().getSystemPreferences().loadCurrentFilter().getBusinessId());
            txtPrice.setText(property.getPriceValue(isBusinessTypeBuy));
            txtTitle.setText(property.getMainTitle(getActivity()));
            // Neighborhood and zone are joined with one space, neighborhood first.
            txtAddress.setText(property.getNeighborhoodName() + " " + property.getZoneName());
        }

        // Only the first image is loaded; with a null or empty array the ImageView keeps what the
        // layout gives it. fit() waits for the view's measured size and centerCrop fills that
        // size, cropping the overflow.
        if (property.getImages() != null && property.getImages().length > 0) {
            RequestCreator creator = Picasso.get().load(property.getImages()[0]);
            creator.centerCrop();
            creator.fit();
            creator.into(ivPicture);
        }

    }

    private void openPropertyDetails(View v) {
        Intent i = Navigation.Companion.navPDP(property, "mapScreen");
        // Started from the activity rather than the fragment, so the result goes to the activity's
        // onActivityResult under REQUEST_AC_PROPERTY_DETAILS.
        getActivity().startActivityForResult(i, Constants.REQUEST_AC_PROPERTY_DETAILS);
        AnalyticsManager.getInstance().userClicksMapPropertyPopup(property);
    }
}
