package com.project.vivareal.core.exceptions

/**
 * The server could not be reached.
 */
class NoInternetConnectionException : Exception()
