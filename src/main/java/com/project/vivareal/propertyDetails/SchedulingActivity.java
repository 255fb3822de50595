/*
 * Hosts the scheduling screen. It reads screen and button source labels from the intent, gives the
 * action bar a title and a close icon, and places a SchedulingFragment in the main container on
 * first creation. The up button and back both hide the soft keyboard and pop a fragment back-stack
 * entry before leaving the screen. The public EXTRA_ keys also name the calendar, hour and minute
 * arguments that SchedulingDialogFragment stores.
 */
package com.project.vivareal.propertyDetails;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.project.vivareal.core.R;
import com.project.vivareal.core.common.GUIUtils;
import com.project.vivareal.core.ui.activities.TrackableActionBarActivity;

public class SchedulingActivity extends TrackableActionBarActivity {

    public static final int REQUEST_CODE_SCHEDULING = 1666;
    /**
     * Both labels default to "" when the intent has no extras or lacks either key.
     */
    private String screenSource = "";
    private String buttonSource = "";
    public static final String EXTRA_CALENDAR ="EXTRA_CALENDAR";
    public static final String EXTRA_HOUR ="EXTRA_HOUR";
    public static final String EXTRA_MINUTE ="EXTRA_MINUTE";
    public static final String EXTRA_OBSERVATIONS ="EXTRA_OBSERVATIONS";



    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.generic_container_layout);

        setupActionBar();

        if(getIntent().getExtras() != null){
            screenSource = getIntent().getExtras().getString("screenSource", "");
            buttonSource = getIntent().getExtras().getString("buttonSource", "");
        }

        // Without the container in the layout there is nowhere to place the fragment, so setup
        // stops here.
        if (findViewById(R.id.main_frame_content) == null) {
            return;
        }

        // After recreation the fragment manager restores the fragment itself, so no new one is
        // added.
        if (savedInstanceState != null) {
            return;
        }

        final Fragment fragment = SchedulingFragment.newInstance(screenSource, buttonSource);
        // The fragment's arguments become the full intent extras bundle, so every extra the
        // activity received reaches it.
        fragment.setArguments(getIntent().getExtras());
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main_frame_content, fragment, SchedulingFragment.TAG);
        transaction.commit();
    }

    private void setupActionBar() {
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.label_scheduling_title);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
    }

    @Override
    public String getScreenName() {
        return SchedulingActivity.class.getSimpleName();
    }


    //region *** ActionBarActivity methods override ***

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up button goes through onBackPressed, so keyboard hiding and back-stack
                // popping are handled in one place. Any other item returns false, meaning it is
                // not handled here.
                onBackPressed();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onBackPressed() {
        GUIUtils.hideSoftKeyboard(this);
        // Pops from getFragmentManager's back stack. When that stack is empty, the default back
        // handling finishes the activity.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }
    //endregion
}
