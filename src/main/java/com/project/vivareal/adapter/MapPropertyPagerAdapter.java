/*
 * Supplies one MapPropertyPageFragment per entry in a list of property/marker pairs, so a pager
 * can page through the properties shown on a map. Only the Property half of each pair reaches the
 * fragment.
 */
package com.project.vivareal.adapter;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.gms.maps.model.Marker;
import com.project.vivareal.fragment.MapPropertyPageFragment;
import com.project.vivareal.pojos.Property;

import java.util.List;

public class MapPropertyPagerAdapter extends FragmentStatePagerAdapter {

    public List<Pair<Property, Marker>> mPropertyMarkers;

    public MapPropertyPagerAdapter(List<Pair<Property, Marker>> markers, FragmentManager fm) {
        super(fm);
        mPropertyMarkers = markers;
    }

    @Override
    public Fragment getItem(int position) {
        // A position past the end is served with the last property's page. For example, position 5
        // with three pairs builds the page for the third pair's property.
        if (position >= mPropertyMarkers.size()) {
            return MapPropertyPageFragment.newInstance(mPropertyMarkers.get(mPropertyMarkers.size() - 1).first);
        }
        return MapPropertyPageFragment.newInstance(mPropertyMarkers.get(position).first);
    }

    @Override
    public int getCount() {
        return mPropertyMarkers.size();
    }

}
