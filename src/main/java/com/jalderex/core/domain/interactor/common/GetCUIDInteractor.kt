/*
 * Fetches the CUID string from the common repository and returns it as is.
 */
package com.jalderex.core.domain.interactor.common

import com.jalderex.core.domain.repository.CommonRepository

class GetCUIDInteractor(
    private val repository: CommonRepository
) {
    fun execute(): String {
        return repository.getCUID()
    }
}
