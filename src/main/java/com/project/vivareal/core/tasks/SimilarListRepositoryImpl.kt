/*
 * Starts a new SimilarListTask for each similar-listings request for a property.
 */
package com.project.vivareal.core.tasks

import android.content.Context
import com.project.vivareal.pojos.Property

class SimilarListRepositoryImpl : SimilarListRepository {
    override fun loadSimilarList(context: Context?, property: Property, source: String) {
        SimilarListTask(context).requestSimilarListingOfProperty(property, source)
    }
}
