package com.project.vivareal.core.net.responses

import com.project.vivareal.pojos.Property

/**
 * The recommendations of one recommender as the glue API sends them.
 */
class RecommendationResponse {
    class Recommendation(val listing: Property)
}
