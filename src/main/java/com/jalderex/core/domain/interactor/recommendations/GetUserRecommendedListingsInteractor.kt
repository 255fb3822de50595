package com.jalderex.core.domain.interactor.recommendations

import com.jalderex.core.Client
import com.jalderex.core.domain.repository.RecommendationRepository
import com.jalderex.core.domain.repository.glossary.GlossaryRepository

/**
 * Recommendations for a user (withIdentifier), through the same recommender call.
 */
class GetUserRecommendedListingsInteractor(
    recommendationRepository: RecommendationRepository,
    glossaryRepository: GlossaryRepository,
    client: Client
) : GetRecommendationsInteractor(recommendationRepository, glossaryRepository, client)
