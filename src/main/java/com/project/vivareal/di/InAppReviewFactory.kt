/*
 * Supplies Koin with an InAppReview built from the scope's remote config contract and Analytics
 * instance.
 */
package com.project.vivareal.di

import com.project.vivareal.analytics.Analytics
import com.project.vivareal.core.common.RemoteConfigContract
import com.project.vivareal.propertyDetails.InAppReview
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class InAppReviewFactory : Function2<Scope, DefinitionParameters, InAppReview> {
    /**
     * Arguments are resolved in order, remote config first and analytics second, matching the
     * positions in InAppReview's constructor.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): InAppReview = InAppReview(
        scope.get<RemoteConfigContract>(),
        scope.get<Analytics>(),
    )
}
