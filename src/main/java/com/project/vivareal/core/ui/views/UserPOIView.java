/*
 * Lists the user's saved points of interest nearest to a property location, at most three. Setting
 * data copies the new points into the held list and calls notifyDataSetChanged. That call measures
 * each point's distance to the property, sorts the points nearest first and inflates one row per
 * shown point. A null or empty list swaps the rows for an empty-state layout instead.
 */
package com.project.vivareal.core.ui.views;

import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.project.vivareal.core.R;
import com.project.vivareal.core.common.SystemLog;
import com.project.vivareal.core.common.Util;
import com.project.vivareal.pojos.UserPOI;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class UserPOIView extends FrameLayout {

    /**
     * Caps the rows shown; the full sorted list is still built.
     */
    private final int MAX_PLACES = 3;

    private List<UserPOI> userPOIs = new ArrayList<>();
    /**
     * Defaults to (0,0), so distances measured before a location is set are measured from that
     * point.
     */
    private LatLng propertyLocation = new LatLng(0, 0);

    private View emptyUserPoiLayout;
    private LinearLayout poiLinearLayout;

    public UserPOIView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Stores the given list itself and renders immediately; the XML constructors only inflate, and
     * show nothing until data arrives.
     */
    public UserPOIView(Context context, List<UserPOI> userPOIs, LatLng location) {
        super(context);
        this.userPOIs = userPOIs;
        this.propertyLocation = location;
        init();
        notifyDataSetChanged();
    }

    public UserPOIView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.container_user_poi, this);
        emptyUserPoiLayout = findViewById(R.id.empty_user_poi_layout);
        poiLinearLayout = (LinearLayout) findViewById(R.id.user_poi_layout);
    }

    private void populateList(List<Map.Entry<UserPOI, Float>> list) {
        // Clears old rows so that a refresh replaces the rows instead of appending to them.
        if (poiLinearLayout.getChildCount() > 0) {
            poiLinearLayout.removeAllViews();
        }
        emptyUserPoiLayout.setVisibility(View.GONE);
        poiLinearLayout.setVisibility(View.VISIBLE);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < MAX_PLACES && i < list.size(); i++) {

            UserPOI poi = list.get(i).getKey();
            // Inflated with no parent, so addView gives the row the linear layout's default layout
            // params.
            View inflate = inflater.inflate(R.layout.poi_list_item_thin, null);
            TextView title = (TextView) inflate.findViewById(R.id.tv_place_name);
            title.setText(poi.getName());
            TextView distance = (TextView) inflate.findViewById(R.id.tv_subtitle);
            distance.setText(Util.formatDistance(list.get(i).getValue()));

            poiLinearLayout.addView(inflate);
        }

    }

    private void updateCard() {
        final List<Map.Entry<UserPOI, Float>> list = new ArrayList<>();
        long init = System.currentTimeMillis();
        SystemLog.showLog(getClass().getSimpleName(), "userPOIS.size() == " + (userPOIs == null ? "null" : userPOIs.size()));
        if (userPOIs != null && userPOIs.size() > 0) {

            for (UserPOI poi : userPOIs) {
                // Location.distanceBetween writes the distance in meters into result[0].
                float[] result = new float[1];
                Location.distanceBetween(
                        poi.getLatitude(),
                        poi.getLongitude(),
                        propertyLocation.latitude,
                        propertyLocation.longitude,
                        result
                );
                list.add(new AbstractMap.SimpleEntry<UserPOI, Float>(poi, result[0]));
            }

            // Sorts ascending by distance; for points at 1200, 300, 5000 and 800 m the order
            // becomes 300, 800, 1200, 5000, and populateList shows the first three.
            Collections.sort(list, new Comparator<Map.Entry<UserPOI, Float>>() {
                @Override
                public int compare(Map.Entry<UserPOI, Float> left, Map.Entry<UserPOI, Float> right) {
                    if (left.getValue() < right.getValue()) return -1;
                    if (left.getValue() > right.getValue()) return 1;
                    return 0;
                }
            });
            SystemLog.showLog(getClass().getSimpleName(), "Partial Elapsed: " + (System.currentTimeMillis() - init));

            populateList(list);

            SystemLog.showLog(getClass().getSimpleName(), "Total elapsed: " + (System.currentTimeMillis() - init));

        } else {
            emptyUserPoiLayout.setVisibility(View.VISIBLE);
            poiLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the live list held by the view, not a copy.
     */
    public List<UserPOI> getUserPOIList() {
        return userPOIs;
    }

    public void notifyDataSetChanged() {
        updateCard();
    }

    public void setData(LatLng propertyLocation, List<UserPOI> userPOIs) {
        this.propertyLocation = propertyLocation;
        // Copying before clear keeps the data when the caller passes the same list the view
        // already holds, which clear would otherwise empty.
        List<UserPOI> newPOIs = new ArrayList<>(userPOIs);
        this.userPOIs.clear();
        this.userPOIs.addAll(newPOIs);
        notifyDataSetChanged();
    }

    /**
     * Does not refresh the rows; call notifyDataSetChanged afterwards to measure the distances
     * again.
     */
    public void setPropertyLocation(LatLng propertyLocation) {
        this.propertyLocation = propertyLocation;
    }

    public void updateUserPOIList(List<UserPOI> userPOIs) {
        List<UserPOI> newPOIs = new ArrayList<>(userPOIs);
        this.userPOIs.clear();
        this.userPOIs.addAll(newPOIs);
        notifyDataSetChanged();
    }


}
