/*
 * Pages a ViewPager through an array of image URLs, each shown in a pinch-zoom view filled by
 * Picasso, and adds one page at the end that holds a lead button. A single tap on an image asks
 * the owning PhotoGalleryActivity to toggle its system UI. A tap on the button posts a
 * CallToActionEvent with the button's centre on the default EventBus. Each page view is inflated
 * fresh in instantiateItem and removed in destroyItem, and the view itself serves as the page key
 * that isViewFromObject compares.
 */
package com.project.vivareal.core.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.project.vivareal.core.R;
import com.project.vivareal.core.common.events.CallToActionEvent;
import com.project.vivareal.core.ui.activities.PhotoGalleryActivity;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public class PhotoGalleryAdapter extends PagerAdapter {

    private PhotoGalleryActivity mActivity;
    /**
     * May be null or empty; getCount treats both as zero photos, so the pager then shows only the
     * call-to-action page.
     */
    private                 String[] mImagesUrl;
    private LayoutInflater inflater;

    public PhotoGalleryAdapter(PhotoGalleryActivity context, String[] imagesUrl) {
        super();
        // The inflater comes from the activity, so page layouts pick up the activity's theme.
        this.inflater = LayoutInflater.from(context);
        this.mImagesUrl = imagesUrl;
        mActivity = context;
    }

//Toggle status/navigation bar visibility
    private void toggleSystemUi() {
        mActivity.toggleSystemUI();
    }

    private void dispatchLeadCallToAction(int x, int y) {
        EventBus.getDefault().post(new CallToActionEvent(x, y));
    }

//Get callToAction View Page
    private View getCallToActionPageView() {
        View callToActionView = inflater.inflate(R.layout.gallery_lead_page, null);

        View btnCallLeadForm = callToActionView.findViewById(R.id.btn_call_lead_form);
        btnCallLeadForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Centre of the button in its parent's coordinates, taken when tapped so it
                // reflects the final layout; for example x 100 and width 80 give cx 140.
                int cx = (int) btnCallLeadForm.getX() + (btnCallLeadForm.getWidth() / 2);
                int cy = (int) btnCallLeadForm.getY() + (btnCallLeadForm.getHeight() / 2);

                dispatchLeadCallToAction(cx, cy);
            }
        });

        // Black background so this page matches the look of the photo pages around it.
        callToActionView.setBackgroundColor(Color.BLACK);

        return callToActionView;
    }

    @Override
    public int getCount() {
        int count = 0;

        if(mImagesUrl!=null && mImagesUrl.length > 0){
            count = mImagesUrl.length;
        }

        //One extra page for the callToAction view after the last image
        return count + 1;
    }

    /**
     * The last page is the appended call-to-action page: one past the photos, or page 0 when there
     * are no photos.
     */
    private boolean isLastPage(int position){
        return position == getCount() - 1;
    }

    private View getViewForPosition(ViewGroup container, int position) {
        // Positions before the last index straight into mImagesUrl; with no photos the only
        // position is 0, which is the last page, so the array is never read.
        View view =  isLastPage(position) ? getCallToActionPageView() : getZoomableImageView(mImagesUrl[position]);
        return view;
    }

    private void loadImage(String url, ImageView imageView, int progressViewId) {
        Picasso.get().load(url).into(imageView);
    }

    private View getZoomableImageView(String imageUrl){
        View zoomableImageView = inflater.inflate(R.layout.photo_gallery_item, null);
        final ImageViewTouch imageViewTouch = zoomableImageView.findViewById(R.id.gallery_item_image);

        imageViewTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        // A single tap on the zoomable image shows or hides the status and navigation bars through
        // the activity.
        imageViewTouch.setSingleTapListener(this::toggleSystemUi);

        // Load image
        loadImage(imageUrl, imageViewTouch, R.id.gallery_item_progress);

        return zoomableImageView;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getViewForPosition(container, position);
        // The new page is inserted at index 0 of the container; the pager tells pages apart by the
        // returned object, not by child order.
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key, so an identity check is enough to
        // match them.
        return view == object;
    }
}
