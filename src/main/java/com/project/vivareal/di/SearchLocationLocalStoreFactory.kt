/*
 * Supplies the SearchLocationLocalStore that createSearchLocationLocalStore returns; nothing is
 * taken from the scope, and the definition parameters are ignored as well.
 */
package com.project.vivareal.di

import com.project.vivareal.database.localStore.impl.SearchLocationLocalStore
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class SearchLocationLocalStoreFactory : Lambda<SearchLocationLocalStore>(2),
  (Scope, DefinitionParameters) -> SearchLocationLocalStore {
  override operator fun invoke(scope: Scope, params: DefinitionParameters):
    SearchLocationLocalStore = createSearchLocationLocalStore()
}
