/*
 * Feeds a pager with one PlanFragment per unit, passing each the unit and the full-screen flag
 * through its arguments Bundle. The fragment reads both back when it makes its view and loads the
 * plan image with Picasso. For that reason the keys written in getItem and read in onCreateView
 * must match.
 */
package com.project.vivareal.core.common.pdp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * One page per unit type of a development, each showing the unit's plan.
 */
public class DevelopmentUnitPagerAdapter extends FragmentStatePagerAdapter {

    private final List<DevelopmentUnitTypeResourceAdapterCommon> units;
    private final boolean fullScreen;

    public DevelopmentUnitPagerAdapter(FragmentManager fm, List<DevelopmentUnitTypeResourceAdapterCommon> units, boolean fullScreen) {
        // Only the shown page reaches the resumed state, while the other pages stay at most
        // started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.units = units;
        this.fullScreen = fullScreen;
    }

    @Override
    public Fragment getItem(int position) {
        // Uses arguments rather than constructor parameters, because a fragment restored from
        // saved state is rebuilt with only its arguments.
        Bundle args = new Bundle();
        // The unit travels as a Serializable, so its class and its fields must stay serializable.
        args.putSerializable("unit", units.get(position));
        args.putBoolean("fullScreen", fullScreen);
        PlanFragment fragment = new PlanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return units.size();
    }

    /**
     * A unit's plan, whole on a full screen, cropped to fill a smaller pager.
     */
    public static class PlanFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView plan = new ImageView(inflater.getContext());
            // FIT_CENTER shows the whole plan, while CENTER_CROP fills the view and may cut off
            // edges.
            plan.setScaleType(requireArguments().getBoolean("fullScreen") ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
            String url = ((DevelopmentUnitTypeResourceAdapterCommon) requireArguments().getSerializable("unit")).getPlanUrl();
            // With no plan URL, the image view stays empty.
            if (url != null) {
                Picasso.get().load(url).into(plan);
            }
            return plan;
        }
    }
}
