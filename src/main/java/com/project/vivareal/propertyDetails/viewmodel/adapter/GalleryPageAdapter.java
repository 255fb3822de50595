package com.project.vivareal.propertyDetails.viewmodel.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.project.vivareal.core.R;
import com.project.vivareal.core.common.PropertyDetailsClickListeners;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter with one page per image URL, followed by a closing call-to-action page.
 */
public class GalleryPageAdapter extends PagerAdapter {
    private Context context;
    private final ViewGroup.LayoutParams layoutParams;
    private List<String> imagesUrl;
    private PropertyDetailsClickListeners propertyDetailsClickListeners;

    public GalleryPageAdapter(Context context, List<String> imagesUrl, PropertyDetailsClickListeners
            propertyDetailsClickListeners) {
        this.context = context;
        this.propertyDetailsClickListeners = propertyDetailsClickListeners;
        // A null list becomes empty so getCount and image lookups never see null.
        this.imagesUrl = imagesUrl != null ? imagesUrl : new ArrayList<>();
        this.layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private View getCallToActionPage() {
        View root = View.inflate(context, R.layout.gallery_lead_page, null);
        // Inflating with a null parent leaves the root without layout params, so full-size params
        // are set here.
        root.setLayoutParams(layoutParams);
        View callForLead = root.findViewById(R.id.btn_call_lead_form);
        callForLead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (propertyDetailsClickListeners != null) {
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    // The listener receives the button's centre in screen coordinates; a button at
                    // (100, 400) sized 200 by 50 reports (200, 425).
                    int xOrigin = location[0] + (view.getWidth() / 2);
                    int yOrigin = location[1] + (view.getHeight() / 2);
                    propertyDetailsClickListeners.onGalleryLeadButtonClicked(new int[]{xOrigin, yOrigin});
                }
            }
        });
        return root;
    }

    /**
     * The page right after the last image is the call-to-action; with 3 images, positions 0 to 2
     * are images and position 3 is the lead page.
     */
    private boolean mustDisplayCallToAction(int position) {
        return imagesUrl != null && position == imagesUrl.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View imageLayout = (View) object;
        container.removeView(imageLayout);
    }

    @Override
    public int getCount() {
        // Beyond one page per image there is always one extra, final page for the call-to-action,
        // so an empty list still shows that single page.
        return imagesUrl.size() + 1;
    }

    public View getPageView(int position) {
        if (mustDisplayCallToAction(position)) {
            return getCallToActionPage();
        }
        View root = View.inflate(context, R.layout.property_image_page, null);
        root.setLayoutParams(layoutParams);
        ImageView imageView = (ImageView) root.findViewById(R.id.property_image_page);

        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        int width  = outMetrics.widthPixels;
        // Height is three quarters of the screen width, and half of each goes to the request; a
        // 1080 px wide screen gives 810, then 540 by 405.
        int height = (int) ((width * 0.75));

        RequestCreator imgRequest = Picasso.get().load(imagesUrl.get(position));
        imgRequest.resize(width/2, height/2);
        imgRequest.centerCrop();
        imgRequest.into(imageView);
        return root;
    }

    /**
     * Create the page for the given position.  The adapter is responsible
     * for adding the view to the container given here, although it only
     * must ensure this is done by the time it returns from
     * {@link #finishUpdate(ViewGroup)}.
     *
     * @param container The containing View in which the page will be shown.
     * @param position  The page position to be instantiated.
     * @return Returns an Object representing the new page.  This does not
     * need to be a View, but can be some other container of the page.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View root = getPageView(position);
        container.addView(root);
        return root;

    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager drop and rebuild every page on a data change, so
        // pages never point at stale list entries.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity is the match.
        return view == object;
    }
}
