/*
 * Shows a pager of development unit types passed in the intent, with a page counter, and sends
 * back the index of the last page viewed. onCreate reads the extras, starts the pager at the index
 * given in EXTRA_ITEM_SELECTED and listens for page changes. onPageSelected keeps currentSelected
 * and the counter up to date. Leaving by back or by the toolbar's up arrow returns currentSelected
 * under the same extra key.
 */
package com.project.vivareal.core.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.project.vivareal.core.R;
import com.project.vivareal.core.common.pdp.DevelopmentUnitPagerAdapter;
import com.project.vivareal.core.common.pdp.DevelopmentUnitTypeResourceAdapterCommon;
import com.project.vivareal.pojos.Property;

import java.util.ArrayList;

public class DevelopmentUnitActivity
        extends TrackableActionBarActivity
        implements ViewPager.OnPageChangeListener {

    public static final String EXTRA_UNITS = "com.project.vivareal.activity.UNITS";
    /**
     * Used both as the starting page in the incoming intent and as the selected page in the
     * returned result.
     */
    public static final String EXTRA_ITEM_SELECTED = "com.project.vivareal.activity.item_selected";

    private Property mProperty;

    private ArrayList<DevelopmentUnitTypeResourceAdapterCommon> mUnitList;

    private ViewPager mPlantsPager;

    private TextView mPagesTextView;

    private TextView mTitleTextView;

    /**
     * Zero-based index of the page shown, returned to the caller when the activity closes.
     */
    private int currentSelected = 0;

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The result must be set before super.onBackPressed, which finishes the activity.
        intent.putExtra(EXTRA_ITEM_SELECTED, currentSelected);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_development_units);

        // The views have to be bound before the title and counter are set below.
        bind();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mTitleTextView.setText(getString(R.string.development_unit_label));

        // The property is read from the extra named Property, not from a constant.
        mProperty = getIntent().getParcelableExtra("Property");
        mUnitList = (ArrayList<DevelopmentUnitTypeResourceAdapterCommon>) getIntent().getSerializableExtra(EXTRA_UNITS);

        mPagesTextView.setText(getString(R.string.x_of_y, 1, mUnitList.size()));
        currentSelected = getIntent().getIntExtra(EXTRA_ITEM_SELECTED, 0);

        // Throws only when both the property and the unit list are missing.
        if ((mProperty == null) && (mUnitList == null)) {
            throw new IllegalArgumentException("Missing arguments for " + getClass()
                    .getCanonicalName());
        }
        // The listener is removed again in onDestroy.
        mPlantsPager.addOnPageChangeListener(this);

        DevelopmentUnitPagerAdapter mAdapter =
                new DevelopmentUnitPagerAdapter(getSupportFragmentManager(), mUnitList, true);
        mPlantsPager.setAdapter(mAdapter);
        // Opens the pager on the page the caller asked for, which defaults to the first page.
        mPlantsPager.setCurrentItem(currentSelected);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPlantsPager.removeOnPageChangeListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so it also returns the selected index.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void bind() {
        mPlantsPager = (ViewPager) findViewById(R.id.plants_pager);
        mPagesTextView = (TextView) findViewById(R.id.pages);
        mTitleTextView = (TextView) findViewById(R.id.title);
    }

    //region ViewPager.OnPageChangeListener

    @Override
    public void onPageScrolled(
            int i,
            float v,
            int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        // The counter is one-based: selecting index 2 of 5 units passes 3 and 5 to the x_of_y
        // string.
        mPagesTextView.setText(getString(R.string.x_of_y, i + 1, mUnitList.size()));
        currentSelected = i;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
    //endregion

    @Override
    public String getScreenName() {
        // Fixed screen name that this activity returns for the tracking base activity.
        return "development_unit";
    }
}
