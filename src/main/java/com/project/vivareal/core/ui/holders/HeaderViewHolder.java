/*
 * Builds the header row of a property search list: a subheader summarizing the saved filter, a
 * status line with the result count and the last searched locations, and an A/B-tested pair of
 * sort and filter buttons. The saved filter, the locations and the sort all come from
 * SystemPreferences, which Koin resolves lazily on first use. The constructor inflates the layout
 * and wires the filter click. bind recomputes every text from preferences and reruns the test on
 * each call, so it can be called again on the same holder. Tapping the row or the filter button
 * starts the filters screen for a result.
 */
package com.project.vivareal.core.ui.holders;

import android.app.Activity;
import android.content.res.Resources;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.project.vivareal.core.R;
import com.project.vivareal.core.common.AbTest;
import com.project.vivareal.core.common.AbTestTool;
import com.project.vivareal.core.common.Navigation;
import com.project.vivareal.core.common.SystemPreferences;
import com.project.vivareal.core.enums.UnityType;
import com.project.vivareal.core.ui.fragments.SortDialogFragment;
import com.project.vivareal.pojos.PropertyFilter;
import com.project.vivareal.pojos.SearchLocation;

import java.text.NumberFormat;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class HeaderViewHolder extends RecyclerView.ViewHolder {

    private Activity mActivity;
    private TextView mTextStatus;
    private TextView mFilterTextView;
    private final View mButtonsContainer;
    private final View mFilterButton;
    private final TextView mSortButton;
    /**
     * Koin resolves the instance on the first getValue call, not when the holder is constructed.
     */
    private Lazy<SystemPreferences> systemPreferencesLazy = KoinJavaComponent.inject(SystemPreferences.class);
    private Lazy<AbTestTool> abTestToolLazy = KoinJavaComponent.inject(AbTestTool.class);

    public HeaderViewHolder(Activity activity) {
        super(View.inflate(activity, R.layout.search_info_box, null));

        mTextStatus = itemView.findViewById(R.id.map_search_text_status);
        mFilterTextView = itemView.findViewById(R.id.map_search_text_subheader);
        mSortButton = itemView.findViewById(R.id.btn_header_sort);
        mButtonsContainer = itemView.findViewById(R.id.search_info_box_buttons_container);
        mFilterButton = itemView.findViewById(R.id.btn_header_filter);
        mActivity = activity;

        // The whole row and the filter button share one listener, so both open the filters screen.
        View.OnClickListener listener = this::openFilters;
        itemView.setOnClickListener(listener);
        mFilterButton.setOnClickListener(listener);
    }

    private void openFilters(View v) {
        // Started with request code 100, so the result arrives in the host activity's
        // onActivityResult and not in this holder.
        mActivity.startActivityForResult(Navigation.Companion.navFilters("listScreen", "bannerButtonBar"),
                100);
    }

    /**
     * Fills the with_string template with area, rooms, bathrooms and garages, in that order. Area
     * is blanked when it equals the first ARRAY_AREA entry, and zero garages use a dedicated
     * string instead of the plural form.
     */
    private String updateFilterTextWithFilter(PropertyFilter filter) {
        String area = filter.getFormattedArea(filter.getInitialArea());
        if (area.equals(PropertyFilter.ARRAY_AREA[0])) {
            area = "";
        }
        String rooms = mActivity.getResources().getQuantityString(R.plurals.rooms_wordcap_plus, filter.getRooms(), filter.getRooms());
        String garages = filter.getGarages() == 0 ? mActivity.getResources().getString(R.string.garages_wordcap_short_zero) : mActivity.getResources().getQuantityString(R.plurals.garages_wordcap_short_plus, filter.getGarages(), filter.getGarages());

        String baths = mActivity.getResources().getQuantityString(R.plurals.bathrooms_wordcap_plus, filter.getBathrooms(), filter.getBathrooms());
        return mActivity.getString(R.string.with_string, area, rooms, baths, garages);
    }

    public void bind(int countFilteredProperties, int countProperties, boolean isSearching) {
        String locations = "";
        PropertyFilter filter = systemPreferencesLazy.getValue().loadCurrentFilter();
        boolean hasResidential = false;
        // Scans the unity type IDs and stops at the first non-commercial type. IDs that are not in
        // UnityType make valueOf throw; they are logged and skipped. An empty list leaves
        // hasResidential false.
        for (String value : filter.getUnityTypeIds()) {

            try {
                UnityType unityType = UnityType.valueOf(value);
                if (!unityType.isCommercialProperty) {
                    hasResidential = true;
                    break;
                }

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

        }
        // Default, development-unit and commercial-only filters show the generic subheader instead
        // of the filter summary.
        if (filter.isDefaultFilter() || filter.isDevelopmentUnit() || !hasResidential) {
            mFilterTextView.setText(R.string.map_header_subheader);
        } else {
            String filterText = updateFilterTextWithFilter(filter).trim();
            mFilterTextView.setText(filterText);
        }

        List<SearchLocation> lastSearchLocations = systemPreferencesLazy.getValue().getLastSearchLocations();
        // Joins the non-null location names with commas, so [A, null, B] gives "A, B"; null
        // entries add no separator.
        for (int i = 0; i < lastSearchLocations.size(); i++) {
            SearchLocation searchLocation = lastSearchLocations.get(i);
            if (searchLocation != null) {
                if (!locations.isEmpty()) {
                    locations = locations + ", ";
                }
                locations = locations + searchLocation.getName();
            }
        }

        // Grouping follows the default locale, so 1234 becomes "1,234" in an English locale.
        NumberFormat format = NumberFormat.getInstance();

        // While a search is running, both counts are ignored and only the loading label is shown.
        if (isSearching) {
            mTextStatus.setText(R.string.label_loading);
        } else {
            Resources res = mActivity.getResources();

            if (countProperties > 0) {

                String result = "";

                // Development units use the range label with the raw count. Otherwise the business
                // ID "VENTA" picks the sale wording, and any other value, including null, picks
                // the rental wording.
                if (filter.isDevelopmentUnit()) {
                    result = res.getString(R.string.label_properties_found_range, String.valueOf(countFilteredProperties));
                } else if ("VENTA".equals(filter.getBusinessId())) {
                    result = format.format(countFilteredProperties)
                            + " " + res.getQuantityText(R.plurals.property, countFilteredProperties) + " "
                            + mActivity.getString(R.string.label_for_venda);
                } else {
                    result = format.format(countFilteredProperties)
                            + " " + res.getQuantityText(R.plurals.property, countFilteredProperties) + " "
                            + mActivity.getString(R.string.label_for_aluguel);
                }

                // The location suffix is skipped when no names were joined or when the joined text
                // is literally "null".
                if (!locations.isEmpty() && !"null".equals(locations)) {
                    result += " " + mActivity.getString(R.string.at_, locations);
                }

                // Parsed as HTML, so markup in the string resources renders as styling.
                mTextStatus.setText(Html.fromHtml(result));

            } else {
                // A total count of zero or less shows the not-found label, whatever the filtered
                // count is.
                mTextStatus.setText(R.string.label_property_not_found);
            }
        }

        // Runs on every bind. baseline hides the whole button container, while variation1 leaves
        // it as is and wires the sort button.
        abTestToolLazy.getValue().runTest("Bottom Navigation Bar", new AbTest() {

            @Override
            public void baseline() {
                mButtonsContainer.setVisibility(View.GONE);
            }

            @Override
            public void variation1() {
                mSortButton.setOnClickListener(v -> showSortDialog(v));
                int sort = systemPreferencesLazy.getValue().getPropertySort();
                // Only the sort values -1, 1008, 1002 and 1003 change the button; any other value
                // leaves its previous text and color. -1 shows the plain sort label in black_54A,
                // and the other three show their own label in material_primary.
                switch (sort) {
                    case -1:
                        mSortButton.setText(R.string.label_sort);
                        mSortButton.setTextColor(mSortButton.getResources().getColor(R.color.black_54A));
                        break;
                    case 1008:
                        mSortButton.setText(R.string.label_recent);
                        mSortButton.setTextColor(mSortButton.getResources().getColor(R.color.material_primary));
                        break;
                    case 1002:
                        mSortButton.setText(R.string.label_lowest_price);
                        mSortButton.setTextColor(mSortButton.getResources().getColor(R.color.material_primary));
                        break;
                    case 1003:
                        mSortButton.setText(R.string.label_highest_price);
                        mSortButton.setTextColor(mSortButton.getResources().getColor(R.color.material_primary));
                        break;
                }
            }

            private void showSortDialog(View v) {

                // A new dialog is created on each tap and shown through the activity's platform
                // fragment manager under the tag "SORT_DIALOG".
                SortDialogFragment dialog = new SortDialogFragment();
                dialog.show(mActivity.getFragmentManager(), "SORT_DIALOG");
            }
        });

    }

}
