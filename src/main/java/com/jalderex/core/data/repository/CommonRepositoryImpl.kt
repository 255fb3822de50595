/*
 * Exposes the locally held CUID, reading the local repository on every call.
 */
package com.jalderex.core.data.repository

import com.jalderex.core.data.datasource.local.CommonLocalRepository
import com.jalderex.core.domain.repository.CommonRepository

class CommonRepositoryImpl(
    private val local: CommonLocalRepository
) :
    CommonRepository {

    override fun getCUID() = local.cuid
}
