/*
 * Answers OkHttp authentication challenges by refreshing the session and replaying the request.
 * authenticate acts only on requests that carried an Authorization header and derives the attempt
 * number from the retry header. The synchronized refresh step then rebuilds the request with the
 * new token and counter. Returning null gives up, and a missing refresh token or a failed refresh
 * also deletes the stored account.
 */
package com.jalderex.core.domain.common

import com.jalderex.core.data.datasource.local.account.AccountLocalRepository
import com.jalderex.core.domain.entity.account.response.SessionResponse
import com.jalderex.core.domain.interactor.account.RefreshTokenInteractor
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class AuthenticatorInterceptor(
    private val accountLocalRepository: AccountLocalRepository,
    private val refreshTokenInteractor: RefreshTokenInteractor
) : Authenticator {

    companion object {
        const val HEADER_AUTHORIZATION: String = "Authorization"
        const val HEADER_RETRY: String = "xAlfredRetryCount"
        const val MAX_RETRY: Int = 1
    }

    private fun hasAuthorizationToken(request: Request?): Boolean =
        request?.header(HEADER_AUTHORIZATION)?.isNotEmpty() ?: false

    /**
     * Concurrent challenges refresh one at a time on this instance, but each waiting caller still
     * runs its own refresh.
     */
    @Synchronized
    private fun reAuthenticateWithRefreshToken(staleRequest: Request?, retryCount: Int): Request? {
        // Example: the first challenge has no retry header, so count 1 passes; the replay carries
        // 1, so a second challenge yields 2 and stops.
        if (retryCount > MAX_RETRY) {
            return null
        }

        val refreshToken = accountLocalRepository.refreshToken
        if (refreshToken.isNullOrEmpty()) {
            accountLocalRepository.deleteAccount()
            return null
        }

        val sessionResponse: SessionResponse? = refreshTokenInteractor.execute()
        val accessToken = sessionResponse?.accessToken
        if (accessToken != null) {
            return rewriteRequest(staleRequest, retryCount, accessToken)
        }
        // The refresh failed, so the stored session is no longer usable.
        accountLocalRepository.deleteAccount()
        return null
    }

    // Number of the attempt the next request will be, based on the retry header of the previous one.
    private fun retryCount(request: Request?): Int {
        val retryCount = request?.header(HEADER_RETRY)
        // A non-numeric header makes parseInt throw NumberFormatException.
        return retryCount?.let { Integer.parseInt(it).plus(1) } ?: 1
    }

    private fun rewriteRequest(staleRequest: Request?, retryCount: Int, accessToken: String): Request? {
        return staleRequest?.newBuilder()?.apply {
            header(HEADER_AUTHORIZATION, "Bearer $accessToken")
            // The counter rides on the replayed request so that the next challenge can read it.
            header(HEADER_RETRY, retryCount.toString())
        }?.build()
    }

    override fun authenticate(route: Route?, response: Response?): Request? {
        val request = response?.request()
        return if (hasAuthorizationToken(request)) {
            reAuthenticateWithRefreshToken(request, retryCount(request))
        } else null
    }

}
