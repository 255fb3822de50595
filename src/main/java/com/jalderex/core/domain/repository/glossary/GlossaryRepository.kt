/*
 * Provides the Glossary either as an RxJava Single or through a suspending call. Both default
 * forceUpdate to false.
 */
package com.jalderex.core.domain.repository.glossary

import com.jalderex.core.domain.entity.glossary.Glossary
import io.reactivex.Single

interface GlossaryRepository {
    fun getGlossary(forceUpdate: Boolean = false): Single<Glossary>
    suspend fun getGlossaryAsync(forceUpdate: Boolean = false): Glossary
}
