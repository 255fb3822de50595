package com.project.vivareal.core.tasks

import android.content.Context
import com.project.vivareal.pojos.Property

/**
 * Loads the listings similar to a property; the result comes as an EventBus event.
 */
interface SimilarListRepository {
    fun loadSimilarList(context: Context?, property: Property, source: String)
}
