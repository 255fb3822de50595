/*
 * Reads the listing from the intent and pages its images in a ViewPager, starting at
 * EXTRA_POSITION. While the gallery is visible it listens on EventBus for the call to action that
 * opens the lead form, and toggleSystemUI flips the system bars on request.
 */
package com.project.vivareal.core.ui.activities;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.project.vivareal.core.R;
import com.project.vivareal.core.adapters.PhotoGalleryAdapter;
import com.project.vivareal.core.analytics.enums.ScreenOption;
import com.project.vivareal.core.common.Navigation;
import com.project.vivareal.core.common.events.CallToActionEvent;
import com.project.vivareal.pojos.Property;

import de.greenrobot.event.EventBus;

/**
 * A listing's photos full screen, zoomable, with the contact page after the last one. A tap on a
 * photo shows or hides the system bars.
 */
public class PhotoGalleryActivity extends TrackableActionBarActivity {

    public static final String EXTRA_POSITION = "com.project.vivareal.activity.PhotoGalleryActivity.POSITION";

    private Property property;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery);
        property = getIntent().getParcelableExtra("extra_property");
        ViewPager pager = findViewById(R.id.gallery_pager);
        pager.setAdapter(new PhotoGalleryAdapter(this, property.getImages()));
        // Without a position, the gallery opens on the first photo.
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The gallery listens only between onStart and onStop, so a call to action posted while it
        // is hidden does not open the lead form.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(CallToActionEvent event) {
        startActivity(Navigation.Companion.navLeadForm(property, ScreenOption.LAST_PHOTO_GALLERY_PAGE));
    }

    public void toggleSystemUI() {
        View decor = getWindow().getDecorView();
        int hidden = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // XOR flips both flags together: with both set they clear, with neither set both turn on;
        // for example, with only fullscreen set, the result has only hide-navigation set.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() ^ hidden);
    }

    @Override
    public String getScreenName() {
        // TrackableActivity reports this name to analytics on each resume.
        return "photoGalleryScreen";
    }
}
