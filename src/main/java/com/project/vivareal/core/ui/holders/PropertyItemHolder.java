/*
 * Presents one property card in a results list, with an image carousel and an optional
 * similar-listings strip below it. bind stores the property and fills the card, and every click
 * path reads that stored property, so bind must run before any tap is handled. Card taps, carousel
 * image taps and the carousel end view all lead to openPropertyDetails. That method either
 * explains that the property was deleted or starts the detail screen with request code 400, adding
 * the transport distance and, on the list screen, sending ranking analytics. The favorite action
 * goes to the supplied listener together with the current property.
 */
package com.project.vivareal.core.ui.holders;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jalderex.core.domain.entity.filters.FilterParams;
import com.jalderex.core.domain.interactor.filters.LoadFilterParamsInteractor;
import com.brimeria.zap.views.imagegallery.carousel.ImageCarouselView;
import com.brimeria.zap.views.imagegallery.carousel.OnPageChange;
import com.project.vivareal.analytics.Analytics;
import com.project.vivareal.core.R;
import com.project.vivareal.core.adapters.PropertyListAdapter;
import com.project.vivareal.core.common.AnalyticsMapper;
import com.project.vivareal.core.common.FavoriteClickListener;
import com.project.vivareal.core.common.IAnalyticsManager;
import com.project.vivareal.core.common.Navigation;
import com.project.vivareal.core.common.SystemPreferences;
import com.project.vivareal.core.ext.analytics.RankingExtKt;
import com.project.vivareal.core.ui.views.ImageGalleryConfig;
import com.project.vivareal.core.ui.views.PropertyCardView;
import com.project.vivareal.core.ui.views.SimilarListingsView;
import com.project.vivareal.pojos.Pagination;
import com.project.vivareal.pojos.Property;

import java.util.Arrays;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class PropertyItemHolder extends RecyclerView.ViewHolder {

    private final FragmentActivity activity;
    private PropertyCardView cardView;
    private Property property;
    private SimilarListingsView similiarListingsView;
    private String screenSource;
    private FavoriteClickListener favoriteClickListener;
    /**
     * Captured once here for the card click listener; the carousel listeners use the pagination
     * passed to each bind instead.
     */
    private Pagination pagination;
    private boolean showDistanceToPublicTransport;
    private Lazy<SystemPreferences> systemPreferencesLazy = KoinJavaComponent.inject(SystemPreferences.class);
    private Lazy<IAnalyticsManager> analyticsManagerLazy = KoinJavaComponent.inject(IAnalyticsManager.class);
    private Lazy<LoadFilterParamsInteractor> loadFilterParamsInteractorLazy = KoinJavaComponent.inject(LoadFilterParamsInteractor.class);
    private Lazy<Analytics> analytics = KoinJavaComponent.inject(Analytics.class);

    public PropertyItemHolder(View itemView, FragmentActivity activity, final PropertyListAdapter adapter, String screenSource, boolean showDistanceToPublicTransport, Pagination pagination, FavoriteClickListener favoriteClickListener) {
        super(itemView);
        this.activity = activity;
        this.cardView = (PropertyCardView) itemView.findViewById(R.id.property_list_item_card);
        this.showDistanceToPublicTransport = showDistanceToPublicTransport;
        this.pagination = pagination;
        this.screenSource = screenSource;
        this.favoriteClickListener = favoriteClickListener;

        // The card click uses the adapter and pagination given to the constructor.
        cardView.setOnClickListener(onCardViewClickListener(adapter, this.pagination));
        // Forwards the tapped view and the currently bound property; nothing happens when no
        // listener was given.
        cardView.setActionClickListener(v -> handleFavoriteClick(favoriteClickListener, v));
    }

    private void handleFavoriteClick(FavoriteClickListener favoriteClickListener, View v) {
        if (favoriteClickListener != null) {
            favoriteClickListener.onFavoriteClick(v, property);
        }
    }

    private void openPropertyDetails(PropertyListAdapter adapter, Pagination pagination, View v) {
        // A deleted property only shows an explanation dialog whose button just dismisses it; no
        // navigation or analytics follow.
        if (property.isDeleted()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(activity.getString(R.string.label_delete_property_explanation));
            builder.setPositiveButton(R.string.got_it, (dialogInterface, i) -> {
            });
            builder.show();
        } else {
            Intent intent = Navigation.Companion.navPDP(property, screenSource);
            // The distance text is carried in the view's tag. It is forwarded, and the badge
            // marked as seen, only when the tag is set and the view is visible.
            if (showDistanceToPublicTransport) {
                TextView publicTransportDistanceTextView = (TextView) cardView.findViewById(R.id.property_item_text_distance);
                if (publicTransportDistanceTextView != null) {
                    if (publicTransportDistanceTextView.getTag() != null && publicTransportDistanceTextView.getVisibility() == View.VISIBLE) {
                        intent.putExtra("transportDistanceInformation", (String) publicTransportDistanceTextView.getTag());
                        systemPreferencesLazy.getValue().setPublicTransportBadgeSeen();
                    }
                }
            }
            // Ranking clicks are sent only from the list screen and only when filter params load.
            // The adapter converts the holder's adapter position into the property position that
            // is reported.
            if (screenSource.equals("listScreen")) {
                FilterParams filterParams = loadFilterParamsInteractorLazy.getValue().execute();
                if (filterParams != null) {
                    RankingExtKt.sendRankingClicked(
                            analytics.getValue(),
                            property.getPropertyId(),
                            AnalyticsMapper.INSTANCE.toFilter(filterParams.toQueryMap()),
                            adapter.getPropertyAdapterPosition(getAdapterPosition()),
                            pagination.getPageResults(),
                            pagination.getCurrentPage(),
                            pagination.getListingsCount(),
                            pagination.getPagesCount()
                    );
                }
            }
            activity.startActivityForResult(intent, 400);
        }
    }

    public Property getProperty() {
        return this.property;
    }

    public SimilarListingsView getSimiliarListingsView() {
        // Created once per holder, when first needed, and appended to itemView, which must be a
        // LinearLayout for the cast. Later binds reuse it.
        if (similiarListingsView == null) {
            similiarListingsView = new SimilarListingsView(activity);
            similiarListingsView.setTitle(activity.getString(R.string.similar_properties_view_title));
            ((LinearLayout) itemView).addView(similiarListingsView);
        }
        return similiarListingsView;
    }

    private void onGalleryImageClick(PropertyListAdapter adapter, Pagination pagination, ImageCarouselView v, int pos) {
        // Routes an image tap through a fresh card click listener, so it leads to the same details
        // flow; the tapped position does not change where it goes.
        onCardViewClickListener(adapter, pagination).onClick(v);
    }

    private View.OnClickListener onCardViewClickListener(PropertyListAdapter adapter, Pagination pagination) {
        return v -> openPropertyDetails(adapter, pagination, v);
    }

    private void setupCarousel(ImageCarouselView view, String screenUsedSource, int columnIndex, PropertyListAdapter adapter, Pagination pagination) {
        // Example with columnIndex 4 from bind: it becomes 5. With more than 5 images, image 5
        // becomes the end view and the carousel gets images 0 to 4.
        columnIndex += 1;
        String endViewImage = null;
        // When the property has no more images than columnIndex, the whole list stays in the
        // carousel; for example, 3 images with columnIndex 5 keep all 3.
        List<String> imagesMultiSlider = Arrays.asList(property.getImages());
        if (!imagesMultiSlider.isEmpty() && imagesMultiSlider.size() > columnIndex) {
            endViewImage = imagesMultiSlider.get(columnIndex);
            imagesMultiSlider = imagesMultiSlider.subList(0, columnIndex);
        }
        view.setImagesUrl(imagesMultiSlider);
        view.setListener(pos -> onGalleryImageClick(adapter, pagination, view, pos));
        view.setPageChangeCallback(new OnPageChange() {
            @Override
            public void onPageChanged(int pos) {
                // Reports the page position against the full image count, not against the possibly
                // shortened carousel list.
                RankingExtKt.sendGalleryClickedEvent(analytics.getValue(), pos, property.getImages().length, property.getPropertyId());
            }
        });

        // When no image lies past the cut, the last shown image becomes the end view, such as
        // index 2 of 3. With no images at all, no end view is configured.
        if (endViewImage == null && !imagesMultiSlider.isEmpty()) {
            endViewImage = imagesMultiSlider.get(imagesMultiSlider.size() - 1);
        }

        if (endViewImage != null) {
            // The end view gets the property's total image count and opens the details on tap,
            // just like the card.
            ImageGalleryConfig config = new ImageGalleryConfig(
                    property.getNumImages(),
                    endViewImage,
                    onCardViewClickListener(adapter, pagination)
            );
            view.setEndViewConfig(config);
        }
    }

    public void bind(Property dataToPaint, Property similarResults, String listSource,
                     String[] quickAccessTabs, final Pagination pagination,
                     final PropertyListAdapter adapter) {

        // The last argument is false only for the "contactedList" source, compared ignoring case.
        this.cardView.bind(dataToPaint, listSource, quickAccessTabs,
                !this.screenSource.equalsIgnoreCase("contactedList"));

        // Set before setupCarousel, which reads the images and the ID from it.
        this.property = dataToPaint;
        setupCarousel(this.cardView.getImageCarouselView(), this.screenSource, 4, adapter, pagination);
        // Similar listings come from the separate similarResults object. When it has none, a view
        // left over from an earlier bind of this recycled holder is hidden rather than removed.
        if (similarResults.getSimilarListings() != null) {
            getSimiliarListingsView().setProperties(similarResults.getSimilarListings(), listSource, "similarListingView");
            getSimiliarListingsView().setVisibility(View.VISIBLE);
        } else if (similiarListingsView != null) {
            similiarListingsView.setVisibility(View.GONE);
        }
    }

    public void restartAnimationIfNecessary() {
        // Delegates to the card only when it was found in the layout.
        if (cardView != null)
            cardView.restartAnimationIfNecessary();
    }
}
