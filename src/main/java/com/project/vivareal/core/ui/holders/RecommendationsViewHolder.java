/*
 * Wraps one SimilarListingsView, giving it a title once when the holder is built and new listings
 * and recommender details on each bind.
 */
package com.project.vivareal.core.ui.holders;

import androidx.recyclerview.widget.RecyclerView;

import com.project.vivareal.core.R;
import com.project.vivareal.core.common.AnalyticsEvents;
import com.project.vivareal.core.ui.views.SimilarListingsView;
import com.project.vivareal.pojos.Property;

import java.util.List;

/**
 * Carousel of recommended listings shown above the result list.
 */
public class RecommendationsViewHolder extends RecyclerView.ViewHolder {

    private final SimilarListingsView recommendationsView;

    public RecommendationsViewHolder(SimilarListingsView recommendationsView) {
        super(recommendationsView);
        // Kept so that each bind fills the same view, since the holder is reused for new data.
        this.recommendationsView = recommendationsView;
        // The title is set once here, because bind never changes it.
        recommendationsView.setTitle(recommendationsView.getContext().getString(R.string.recommendations_view_title));
    }

    public void bind(List<Property> recommendations, String businessId, String recommenderType, String recommenderVersion) {
        // Type and version go in before the cards, whose clicks report them.
        recommendationsView.setRecommenderType(recommenderType);
        recommendationsView.setRecommenderVersion(recommenderVersion);
        // The business id and the RECOMMENDATION_LISTING_VIEW event name go to the view together
        // with the listings.
        recommendationsView.setProperties(recommendations, businessId, AnalyticsEvents.RECOMMENDATION_LISTING_VIEW);
    }
}
