/*
 * Shows one property's details page and reports the view to Adjust, with Criteo product data, and
 * to the App Indexing API. onCreate counts the view in SystemPreferences and resolves the Property
 * from the intent. The property can come from a direct extra, a nested bundle, or an id taken from
 * deep-link data. onCreate also makes the action bar transparent and posts showPropertyDetails to
 * run later. The details fragment hides the spinner by calling dismissProgress through
 * Progressable, and back presses and activity results are forwarded to that fragment. onStart and
 * onStop open and close the indexing view for the same deep-link URI.
 */
package com.project.vivareal.propertyDetails;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.criteo.AdjustCriteo;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.instantapps.InstantApps;
import com.project.vivareal.core.R;
import com.project.vivareal.core.common.FragmentUtil;
import com.project.vivareal.core.common.SystemPreferences;
import com.project.vivareal.core.ext.StringExtensionsKt;
import com.project.vivareal.core.net.services.SaveLocationService;
import com.project.vivareal.core.ui.activities.TrackableActionBarActivity;
import com.project.vivareal.core.ui.fragments.GenericFragment;
import com.project.vivareal.pojos.Property;

import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class PropertyDetailsActivity extends TrackableActionBarActivity implements PropertyDetailsFragment.Progressable {

    private static final String TAG = PropertyDetailsActivity.class.getSimpleName();
    /**
     * This name is reported only when the app runs as an instant app. Otherwise getScreenName
     * returns a fixed name.
     */
    private String mScreenName = "Property Detail Page Screen";
    private Lazy<SystemPreferences> systemPreferencesLazy = KoinJavaComponent.inject(SystemPreferences.class);
    private GenericFragment mPropDetailsFragment;
    /**
     * Client for the App Indexing API.
     */
    private GoogleApiClient mClient;
    private Property mProperty;
    private ProgressBar progressBar;

    /**
     * Deep link template for the property details app content.
     */
    public static final String APP_URI = "android-app://{0}/vivareal/androidapp/pdp/listingId={1}?propertyType={2}";
    private Uri appUri;

    //region *** Activity methods override ***
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        systemPreferencesLazy.getValue().incrementPDPSeenCount();
        // retrieveProperty must run before trackAdjustEvent, which reads the property id.
        retrieveProperty();
        mClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

        setContentView(R.layout.activity_property_details);

        progressBar = (ProgressBar) findViewById(R.id.loading_spinner);

        setupActionBar();
        trackAdjustEvent();

        final View target = findViewById(R.id.main_frame_content);
        // Posting to the view queues the fragment transaction on the main thread, so it runs after
        // onCreate has returned.
        target.post(() -> showPropertyDetails());
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return true;
    }

    @Override
    public void onBackPressed() {
        // When a details fragment exists, it handles the back press instead of super. finish()
        // below still closes the activity in both branches.
        if (mPropDetailsFragment != null) {
            mPropDetailsFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }

        finish();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (mPropDetailsFragment != null) {
            mPropDetailsFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public String getScreenName() {
        String returnScreenName = "propertyDetailScreen";
        if (InstantApps.isInstantApp(this)) {
            returnScreenName = mScreenName;
        }
        return returnScreenName;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Indexing runs only when site URL, title, id and listing type are all present. Otherwise
        // the client is not connected and appUri keeps its previous value.
        if (mProperty != null && mProperty.getSiteUrl() != null && mProperty.getTitle() != null && mProperty.getPropertyId() != null && mProperty.getListingType() != null) {
            mClient.connect();
            appUri = Uri.parse(MessageFormat.format(APP_URI, getPackageName(), mProperty.getPropertyId(), mProperty.getListingType()));
            final Uri url = Uri.parse(mProperty.getSiteUrl());
            final String fromHtml = StringExtensionsKt.fromHtml(mProperty.getTitle());
            AppIndex.AppIndexApi.view(mClient, this, appUri, fromHtml, url, null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // A non-null appUri means onStart connected the client and started a view, so both are
        // ended here.
        if (mClient != null && appUri != null) {
            AppIndex.AppIndexApi.viewEnd(mClient, this, appUri);
            mClient.disconnect();
        }
    }
    //endregion

    //region *** Private methods ***
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // #00000000 is ARGB with zero alpha, so the bar is fully transparent over the content.
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    private void retrieveProperty() {
        // The lookup order is a direct "extra_property" first, then one nested in "extra_bundle",
        // then the intent's data URI.
        if (getIntent().hasExtra("extra_property")) {
            mProperty = this.getIntent().getExtras().getParcelable("extra_property");
        } else if (getIntent().hasExtra("extra_bundle")) {
            Bundle bundle = getIntent().getBundleExtra("extra_bundle");
            mProperty = bundle.getParcelable("extra_property");
        } else {
            final Uri data = this.getIntent().getData();
            String propertyId = null;
            // Only a deep link with data produces a Property here. Its id comes from getUsedId and
            // can be "0" or "".
            if (data != null) {
                propertyId = getUsedId(getIntent().getDataString());
                mProperty = new Property();
                mProperty.setDevelopmentUnit(false);
                mProperty.setPropertyId(propertyId);
            }

            SaveLocationService.startActionSaveFromProperty(getApplicationContext(), mProperty);
        }
    }

    /**
     * The greedy leading .* makes the last "id-" in the URL win, and \d* may match nothing. For
     * example, ".../apto-id-2545/" gives "2545", "...id-abc" gives "", and a URL without "id-"
     * gives "0".
     */
    private String getUsedId(String url) {
        String identifier = "0";
        Pattern pattern = Pattern.compile(".*id-(\\d*).*");
        Matcher matcher = pattern.matcher(url);
        if (matcher.matches()) {
            identifier = matcher.group(1);
        }
        return identifier;
    }

    private void showPropertyDetails() {
        toggleProgressView(Boolean.TRUE);

        // With no property from the intent, the fragment already sitting in the container is
        // adopted as the details fragment, so back presses and results still reach it.
        if (mProperty != null) {
            // The second argument is true when the property did not arrive as a direct
            // "extra_property", meaning it came from a nested bundle or a deep link.
            mPropDetailsFragment = PropertyDetailsFragment.newInstance(mProperty, !getIntent().hasExtra("extra_property"), getIntent().getStringExtra("transportDistanceInformation"));

            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction transaction = fragmentManager.beginTransaction();

            transaction.replace(R.id.main_frame_content, mPropDetailsFragment, "NewPropertyDetailsFragment");
            // commitAllowingStateLoss does not throw if the posted call runs after the activity's
            // state has been saved.
            transaction.commitAllowingStateLoss();
        } else {
            // Fragment is being managed by Fragment Manager
            mPropDetailsFragment = (GenericFragment) FragmentUtil.getCurrentFragment(R.id.main_frame_content, this);
        }
    }

    private void toggleProgressView(Boolean show) {
        if (show) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    private void trackAdjustEvent() {
        // Sends a fixed Adjust event token, with the property id attached as the Criteo viewed
        // product.
        final AdjustEvent adjustEvent = new AdjustEvent("spg3he");
        AdjustCriteo.injectViewProductIntoEvent(adjustEvent, mProperty.getPropertyId());
        Adjust.trackEvent(adjustEvent);
    }
    //endregion

    //region *** PropertyDetailsFragment.Progressable interface implementations ***
    @Override
    public void dismissProgress() {
        toggleProgressView(Boolean.FALSE);
    }
    //endregion

}
