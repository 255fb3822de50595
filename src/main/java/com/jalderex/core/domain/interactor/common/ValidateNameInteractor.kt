package com.jalderex.core.domain.interactor.common

class ValidateNameInteractor {
    /**
     * A name needs at least one letter; blanks alone are not a name.
     */
    fun execute(name: String): Boolean {
        return name.any { it.isLetter() }
    }
}
