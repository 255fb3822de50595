package com.project.vivareal.core.exceptions

/**
 * A request answered with an HTTP error.
 */
class NetworkException(val errorCode: Int, reason: String?) : Exception(reason)
