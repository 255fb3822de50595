/*
 * Loads recommenders for the given options and attaches glossary data to each one. A portal
 * parameter built from the client is added when the caller did not supply one.
 */
package com.jalderex.core.domain.interactor.recommendations

import com.jalderex.core.Client
import com.jalderex.core.domain.entity.recommendations.RecommendationOptions
import com.jalderex.core.domain.entity.recommendations.Recommender
import com.jalderex.core.domain.ext.withGlossary
import com.jalderex.core.domain.repository.RecommendationRepository
import com.jalderex.core.domain.repository.glossary.GlossaryRepository
import io.reactivex.Single

open class GetRecommendationsInteractor(
    private val recommendationRepository: RecommendationRepository,
    private val glossaryRepository: GlossaryRepository,
    val client: Client
) {

    open fun execute(
        options: RecommendationOptions
    ): Single<List<Recommender>> {

        // A caller-supplied "portal" entry is kept unchanged. Otherwise the options are copied
        // through the Builder and the portal is taken from client.
        val sanitizedOptions = if (!options.parameters.containsKey("portal")) {
            RecommendationOptions.Builder(options).withPortal(client).build()
        } else {
            options
        }

        // The recommenders are zipped with the glossary, so nothing is emitted until both arrive.
        // A failure in either source fails the result.
        return recommendationRepository
            .getRecommendations(sanitizedOptions)
            .map { it.recommenders }
            .zipWith(
                glossaryRepository.getGlossary()
            ) { recommenders, glossary -> recommenders.map { it.withGlossary(glossary) } }
    }
}
