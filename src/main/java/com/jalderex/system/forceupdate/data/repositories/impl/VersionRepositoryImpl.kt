/*
 * Implements VersionRepository by passing observeVersion straight to the injected data source,
 * adding no caching, mapping or error handling.
 */
package com.jalderex.system.forceupdate.data.repositories.impl

import com.jalderex.system.forceupdate.data.datasources.VersionDataSource
import com.jalderex.system.forceupdate.data.repositories.VersionRepository

import io.reactivex.Observable

class VersionRepositoryImpl(
    private val dataSource: VersionDataSource
) : VersionRepository {

    override fun observeVersion(): Observable<Long> = dataSource.observeVersion()

}
