/*
 * Shows a horizontally scrolling card strip of related properties inside a CardView, and reports
 * impressions and clicks to analytics. setProperties stores the list and builds a fresh adapter.
 * The adapter binds each card to a SimilarListingViewModel, loads its image with Picasso and opens
 * the detail screen on tap. A click looks up the property's Recommender in the list given to
 * setRecommenders; a match overwrites the stored type and version that the click event carries.
 * While attached to a window, the view listens on the default EventBus for save and remove events
 * and updates the saved flag of matching properties.
 */
package com.project.vivareal.core.ui.views;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalderex.core.domain.entity.listing.Listing;
import com.jalderex.core.domain.entity.recommendations.Recommender;
import com.project.vivareal.analytics.Analytics;
import com.project.vivareal.core.R;
import com.project.vivareal.core.common.IAnalyticsManager;
import com.project.vivareal.core.common.Navigation;
import com.project.vivareal.core.common.Utils;
import com.project.vivareal.core.common.events.PropertySavedEvent;
import com.project.vivareal.core.databinding.PropertySimilarCardBinding;
import com.project.vivareal.core.enums.BuildingStatus;
import com.project.vivareal.core.events.PropertyRemovedEvent;
import com.project.vivareal.core.ext.PropertyListExtKt;
import com.project.vivareal.core.ext.analytics.ShowcaseExtKt;
import com.project.vivareal.core.ui.viewModels.SimilarListingViewModel;
import com.project.vivareal.pojos.Pagination;
import com.project.vivareal.pojos.Property;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class SimilarListingsView extends CardView {

    private RecyclerView mRecyclerView;
    /**
     * Holds the list passed to setProperties itself, not a copy, so changes made through the
     * caller's reference show up on the next bind.
     */
    private List<Property> mProperties = new ArrayList<>();
    private String mTitle;

    /**
     * Sent with every click event; set through the setters or replaced when a clicked property's
     * recommender is found, and kept for later clicks.
     */
    private String mRecommenderType;
    private String mRecommenderVersion;

    private List<Recommender> recommenders;
    /**
     * Static, so every instance shares one Koin lazy; the Analytics instance is resolved on the
     * first getValue call.
     */
    private static Lazy<Analytics> analytics = KoinJavaComponent.inject(Analytics.class);
    private Lazy<IAnalyticsManager> analyticsManagerLazy = KoinJavaComponent.inject(IAnalyticsManager.class);

    public SimilarListingsView(Context context) {
        super(context);
        init(context);
    }

    public SimilarListingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        // Only this constructor reads the XML attribute; the try/finally recycles the TypedArray
        // even if reading the string throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.SimilarListingsView, 0, 0);
        try {
            mTitle = a.getString(R.styleable.SimilarListingsView_slv_subtitle);
        } finally {
            a.recycle();
        }
    }

    public SimilarListingsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Linear scan matching a listing id to the property id with equals; an empty list gives false.
     */
    private boolean containsProperty(Property property, List<Listing> listings) {
        for (Listing listing : listings) {
            if (listing.getId().equals(property.getPropertyId())) {
                return true;
            }
        }

        return false;
    }

    private void dispatchShowcaseClickedEvent(final Property property,
                                              final int showcasePosition,
                                              final Pagination pagination,
                                              final String recommenderType,
                                              final String recommenderVersion,
                                              final String screenSource,
                                              final List<Property> properties) {
        // The event carries the ids of the whole shown list, not just the clicked one, together
        // with the pagination counts.
        final List<String> listingIds = PropertyListExtKt.getListingIds(properties);

        ShowcaseExtKt.sendShowcaseClickedEvent(analytics.getValue(), recommenderType, recommenderVersion, screenSource, listingIds,
                property.getPropertyId(), showcasePosition, pagination.getPageResults(), pagination.getCurrentPage(),
                pagination.getListingsCount(), pagination.getPagesCount()
        );
    }

    /**
     * Returns the first recommender, in list order, whose listings include the property, or null
     * when setRecommenders was never called or nothing matches.
     */
    private Recommender findPropertyRecommender(final Property property) {
        if (recommenders == null) {
            return null;
        }

        for (final Recommender recommender : recommenders) {
            if (containsProperty(property, recommender.getProperties())) {
                return recommender;
            }
        }

        return null;
    }

    private void init(Context context) {
        // Inflating with this as the root attaches the layout's children directly to the card, so
        // the recycler view can be found right away.
        LayoutInflater.from(context).inflate(R.layout.similar_properties_view, this);
        mRecyclerView = (RecyclerView) findViewById(R.id.similar_properties_recycler_view);
        setRadius(0);
        setClickable(true);
        setClipChildren(false);
        setClipToPadding(false);
        setCardElevation(Utils.dpToPx(getContext(), 2));
        setUseCompatPadding(true);
        setPreventCornerOverlap(false);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Negative side margins of 8dp, converted with Utils.dpToPx, push the card past its
        // parent's padding; the top margin is 4dp and the bottom margin is 0.
        lp.setMargins((int) Utils.dpToPx(getContext(), -8), (int) Utils.dpToPx(getContext(), 4), (int) Utils.dpToPx(getContext(), -8), 0);
        setLayoutParams(lp);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and unregistering on detach means the view receives save and remove
        // events only while it is on screen, and the bus drops its reference once the view leaves.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread. It marks every listed property equal to the saved
     * one and redraws all cards. The adapter only exists after setProperties, so before that only
     * the flags are updated.
     */
    public void onEventMainThread(PropertySavedEvent event) {
        for (Property property : mProperties) {
            if (property.equals(event.getProperty())) {
                property.setSaved(true);
            }
        }

        if (mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Mirror of the saved handler: clears the saved flag of each listed property equal to the
     * removed one, then redraws if an adapter exists.
     */
    public void onEventMainThread(PropertyRemovedEvent event) {
        for (Property property : mProperties) {
            if (property.equals(event.getProperty())) {
                property.setSaved(false);
            }
        }

        if (mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    public void setBackgroundColorForViews(int color) {
        View viewById = findViewById(R.id.cardView_container);
        // Takes a color resource id, not a color value, and resolves it through the resources.
        viewById.setBackgroundColor(getResources().getColor(color));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private PropertySimilarCardBinding binding;

        public ViewHolder(PropertySimilarCardBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public PropertySimilarCardBinding getBinding() {
            return binding;
        }

    }

    /**
     * Each call replaces the layout manager and the adapter, so calling it again rebinds every
     * card from the new list.
     */
    public void setProperties(List<Property> properties, String origin, String screenSource) {

        this.mProperties = properties;

        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        double density = getContext().getResources().getDisplayMetrics().density;
        // Fixed 256dp by 150dp image size in pixels; at density 2.0 this gives 512 by 300, and the
        // cast truncates fractional pixels.
        int width = (int) (256.0 * density);
        int height = (int) (density * 150.0);

        final RecyclerView.Adapter<ViewHolder> adapter = new RecyclerView.Adapter<ViewHolder>() {

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                PropertySimilarCardBinding v = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.property_similar_card, parent, false);
                return new ViewHolder(v);
            }

            @Override
            public void onBindViewHolder(final ViewHolder holder, final int position) {

                final Property property = mProperties.get(position);
                // A new view model is built on every bind, because holders are reused for other
                // positions.
                holder.getBinding().setViewModel(new SimilarListingViewModel(getContext(), property, origin, screenSource));

                // The listener captures the position and property from this bind, so a rebind
                // after recycling replaces it.
                holder.getBinding().getRoot().setOnClickListener(view -> openPropertyDetails(property, screenSource, properties, position, view));

                // With at least one image, the first image is center-cropped to the fixed size;
                // otherwise the placeholder drawable is fitted inside that size.
                if (mProperties.get(position).getImages().length > 0) {
                    holder.getBinding().propertyImage.setLayoutParams(new FrameLayout.LayoutParams(width, height));

                    RequestCreator request = Picasso.get().load(property.getImages()[0]);
                    request.resize(width, height);
                    request.centerCrop();
                    request.into(holder.getBinding().propertyImage);
                } else {
                    RequestCreator request = Picasso.get().load(R.drawable.placeholder);
                    request.resize(width, height);
                    request.centerInside();
                    request.into(holder.getBinding().propertyImage);
                }

                // A null or empty status hides the label, so a recycled holder never shows a stale
                // label; other values are mapped through BuildingStatus.from.
                if (mProperties.get(position).getConstructionStatus() != null &&
                        !mProperties.get(position).getConstructionStatus().isEmpty()) {
                    BuildingStatus status = BuildingStatus.from(mProperties.get(position).getConstructionStatus());
                    holder.getBinding().constructionStatus.setText(status.shortNameResId());
                    holder.getBinding().constructionStatus.setVisibility(VISIBLE);
                } else {
                    holder.getBinding().constructionStatus.setVisibility(GONE);
                }
            }

            @Override
            public void onViewAttachedToWindow(final ViewHolder holder) {
                super.onViewAttachedToWindow(holder);

                // Runs each time a card scrolls into view, so scrolling a card out and back logs a
                // new impression for it.
                final int showcasePosition = holder.getAdapterPosition();
                final Property property = mProperties.get(showcasePosition);

                analyticsManagerLazy.getValue().addPropertyEEImpression(property, showcasePosition, "Recommendation Showcase");
            }

            @Override
            public int getItemCount() {
                return mProperties.size();
            }


            private void openPropertyDetails(final Property property, final String screenSource, final List<Property> similarProperties,
                                             final int showcasePosition, final View view) {

                Intent intent = Navigation.Companion.navPDP(property, screenSource);
                // From an AppCompatActivity, the detail screen is started for a result with
                // request code 400; from any other context it is a plain start.
                if (getContext() instanceof AppCompatActivity) {
                    AppCompatActivity activity = (AppCompatActivity) getContext();
                    activity.startActivityForResult(intent, 400);
                } else {
                    getContext().startActivity(intent);
                }

                final int size = similarProperties.size();
                // The pagination is built from the size of the list given to setProperties; for 5
                // cards the size argument is 5 in both count positions.
                final Pagination pagination = new Pagination(1, size, size);
                final Recommender recommender = findPropertyRecommender(property);

                if (recommender != null) {
                    mRecommenderType = recommender.getType();
                    mRecommenderVersion = recommender.getVersion();
                }
                dispatchShowCaseClicked(property, showcasePosition, pagination, mRecommenderType, mRecommenderVersion);
            }

            private void dispatchShowCaseClicked(final Property property, final int showcasePosition, final Pagination pagination,
                                                 final String recommenderType, final String recommenderVersion) {

                // Calls the outer view's method and passes mProperties so that the listing ids
                // cover every card.
                SimilarListingsView.this.dispatchShowcaseClickedEvent(property, showcasePosition, pagination, recommenderType,
                        recommenderVersion, screenSource, mProperties);
            }
        };

        mRecyclerView.setAdapter(adapter);
    }

    public void setRecommenderType(final String type) {
        this.mRecommenderType = type;
    }

    public void setRecommenderVersion(final String version) {
        this.mRecommenderVersion = version;
    }

    public void setRecommenders(final List<Recommender> recommenders) {
        this.recommenders = recommenders;
    }

    public void setTitle(String title) {
        TextView textView = (TextView) findViewById(R.id.txt_title);

        textView.setText(title);
        invalidate();
    }

    public void setTitleColor(String color) {
        TextView textView = (TextView) findViewById(R.id.txt_title);
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException for
        // a string it cannot parse.
        textView.setTextColor(Color.parseColor(color));
        invalidate();
    }

    public void setTitleColor(int color) {
        TextView textView = (TextView) findViewById(R.id.txt_title);
        // Like setBackgroundColorForViews, it expects a color resource id.
        textView.setTextColor(getResources().getColor(color));
        invalidate();
    }
}
