/*
 * Signals invalid arguments, with the given text as its message.
 */
package com.jalderex.madmetrics.model.common

class InvalidParamsException(override val message: String) : Exception()
