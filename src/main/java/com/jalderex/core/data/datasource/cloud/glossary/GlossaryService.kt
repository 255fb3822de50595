package com.jalderex.core.data.datasource.cloud.glossary

import com.google.gson.JsonObject
import io.reactivex.Single
import retrofit2.http.GET

/**
 * The glossary: {"items": {"<section>": {"items": {"<key>": {"singular", "plural", ...}}}}}.
 */
interface GlossaryService {

    @GET("v4/glossary")
    fun getGlossary(): Single<JsonObject>

    @GET("v4/glossary")
    suspend fun getGlossaryAsync(): JsonObject
}
