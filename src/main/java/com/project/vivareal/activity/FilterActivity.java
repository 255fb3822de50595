/*
 * Creates the filter fragment only once and keeps a handle to it across recreation, so that back
 * and up presses reach the fragment before the activity closes.
 */
package com.project.vivareal.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.project.vivareal.R;
import com.project.vivareal.core.ui.activities.TrackableActionBarActivity;
import com.project.vivareal.view.filter.FilterFragment;

/**
 * Hosts the filter screen. The starting intent's extras (screenSource, buttonSource) become the
 * fragment's arguments, and the fragment sets the result. Back leaves the location search first.
 */
public class FilterActivity extends TrackableActionBarActivity {

    private FilterFragment filterFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // After recreation the FragmentManager has already restored the fragment, so it is looked
        // up by its container instead of being added a second time.
        if (savedInstanceState == null) {
            filterFragment = new FilterFragment();
            filterFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, filterFragment).commit();
        } else {
            filterFragment = (FilterFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment returns true when it has handled the press; only false goes on to the
        // default back handling.
        if (!filterFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up takes the same path as back instead of finishing at once.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getScreenName() {
        // The fixed screen name this activity returns to TrackableActionBarActivity.
        return "filterScreen";
    }
}
