/*
 * Serves a glossary from a local store, a remote service or a bundled JSON file, in an Rx form and
 * a coroutine form. Both forms return the stored glossary unless it is missing or forceUpdate is
 * set. Otherwise they fetch the JSON, map it through jsonToGlossary and store the result in
 * local.response. Each call reads local.response once at the start and uses that snapshot both for
 * the early return and for the fallback.
 */
package com.jalderex.core.data.repository.glossary

import com.google.gson.JsonParser
import com.jalderex.core.data.datasource.cloud.glossary.GlossaryService
import com.jalderex.core.data.datasource.local.LocalStoreRepository
import com.jalderex.core.domain.entity.glossary.Glossary
import com.jalderex.core.domain.ext.readFile
import com.jalderex.core.domain.mapper.jsonToGlossary
import com.jalderex.core.domain.repository.glossary.GlossaryRepository
import io.reactivex.Single
import kotlinx.coroutines.CancellationException

internal class GlossaryRepositoryImpl(
    private val service: GlossaryService,
    private val local: LocalStoreRepository<Glossary>
) : GlossaryRepository {

    private fun getFallbackGlossary(): Single<Glossary> {
        // The file is read and parsed when this is called, not on subscription, and getGlossary
        // only calls it inside the error handler.
        val json = JsonParser().parse(readFile("defenders_v4_fallback.json")).asJsonObject
        return Single.just(jsonToGlossary(json))
    }

    private fun getFallbackGlossarySync(): Glossary {
        val json = JsonParser().parse(readFile("defenders_v4_fallback.json")).asJsonObject
        return jsonToGlossary(json)
    }

    override fun getGlossary(forceUpdate: Boolean): Single<Glossary> {
        // Captured before the request, so the error handler falls back to this snapshot even if
        // the store changes meanwhile.
        val response = local.response
        // With a stored glossary and forceUpdate false, no network call is made.
        if (response != null && !forceUpdate) {
            return Single.just(response)
        }

        // On failure, prefer the cached glossary and then the bundled fallback file
        return service.getGlossary()
            .map { jsonToGlossary(it) }
            .doOnSuccess { local.response = it }
            .onErrorResumeNext {
                if (response == null) {
                    getFallbackGlossary()
                } else {
                    Single.just(response)
                }
            }
    }

    override suspend fun getGlossaryAsync(forceUpdate: Boolean): Glossary {
        val response = local.response
        return if (response == null || forceUpdate) {
            val glossary = runCatching { jsonToGlossary(service.getGlossaryAsync()) }
                .getOrElse {
                    // runCatching also catches coroutine cancellation, so this rethrow keeps a
                    // cancelled call from returning fallback data.
                    if (it is CancellationException) throw it
                    // With forceUpdate set and a glossary stored, a failed request returns that
                    // stored copy, and the next line writes it back unchanged.
                    response ?: getFallbackGlossarySync()
                }
            // Unlike getGlossary, a failed request with nothing cached stores the bundled fallback,
            // so later non-forced calls return it; a cancellation is passed on.
            local.response = glossary
            glossary
        } else {
            response
        }
    }
}
