/*
 * Adapter that shows one SimilarListingsView row per DiscoverRecommendation. The recommendation
 * list and the business id are fixed at construction, and the row count follows the list size.
 * bind() pushes each recommendation's recommender, version, properties and description into its
 * view, and sets the same styling on every row.
 */
package com.project.vivareal.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.project.vivareal.R
import com.project.vivareal.core.enums.Screen
import com.project.vivareal.core.ui.views.SimilarListingsView
import com.project.vivareal.recommendations.domain.entity.DiscoverRecommendation

class DiscoverPropertyAdapter(
    val recommendations: List<DiscoverRecommendation>,
    val filteredBusinessId: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * An empty recommendations list gives zero rows, and no holders are created.
     */
    override fun getItemCount(): Int {
        return recommendations.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? DiscoverPropertyViewHolder)?.bind(recommendations[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each row is built in code from the parent's context instead of inflated from XML, so
        // every holder owns its own SimilarListingsView.
        val similarListingsView = SimilarListingsView(parent.context)

        return DiscoverPropertyViewHolder(similarListingsView)
    }


    inner class DiscoverPropertyViewHolder(val similarListingsView: SimilarListingsView) : RecyclerView.ViewHolder(similarListingsView) {
        /**
         * Sets every field on each bind because RecyclerView reuses views, and values from an
         * earlier recommendation would otherwise stay on the row.
         */
        fun bind(discoverRecommendation: DiscoverRecommendation) {
            similarListingsView.setRecommenderType(discoverRecommendation.recommender)
            similarListingsView.setRecommenderVersion(discoverRecommendation.version)
            // Every row gets the same filteredBusinessId and the DISCOVER screen value along with
            // its own property list.
            similarListingsView.setProperties(
                discoverRecommendation.properties,
                filteredBusinessId,
                Screen.DISCOVER.value
            )
            similarListingsView.setTitle(discoverRecommendation.description)
            similarListingsView.setElevation(0f)
            // These pass color resource ids rather than resolved color values, leaving the view to
            // resolve them.
            similarListingsView.setTitleColor(R.color.blue_azure)
            similarListingsView.setBackgroundColorForViews(R.color.grey_background)
        }

    }
}
