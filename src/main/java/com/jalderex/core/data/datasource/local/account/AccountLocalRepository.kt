/*
 * Keeps the signed-in account on the device. Tokens, login type and a Facebook flag live in shared
 * preferences, and the user profile lives in a Paper book. Preference writes use apply(), so they
 * reach memory at once and disk in the background. deleteAccount wipes both stores and logs out
 * through the social repository.
 */
package com.jalderex.core.data.datasource.local.account

import android.content.SharedPreferences
import com.jalderex.core.domain.entity.account.LoginType
import com.jalderex.core.domain.entity.account.response.UserResponse
import com.jalderex.core.domain.repository.SocialRepository
import io.paperdb.Paper

class AccountLocalRepository(
    private val sharedPreferences: SharedPreferences,
    private val socialRepository: SocialRepository
) {

    /**
     * A missing preference falls back to NONE's value, and that string is then passed to valueOf.
     */
    var loginType: LoginType
        get() = LoginType.valueOf(sharedPreferences.getString(PREF_LOGIN_TYPE, LoginType.NONE.value) ?: LoginType.NONE.value)
        set(loginType) {
            sharedPreferences.edit().apply {
                putString(PREF_LOGIN_TYPE, loginType.value)
            }.apply()
        }

    var accessToken: String?
        get() = sharedPreferences.getString(PREF_ACCESS_TOKEN, null)
        set(token) = sharedPreferences.edit().putString(PREF_ACCESS_TOKEN, token).apply()

    val hasUser: Boolean
        get() = Paper.book(BOOK_USER).contains(BOOK_USER_KEY)

    var user: UserResponse?
        get() = Paper.book(BOOK_USER).read(BOOK_USER_KEY, null)
        set(userResponse) {
            // Setting null removes the key, so hasUser turns false. Any other value overwrites the
            // stored user.
            if (userResponse == null) Paper.book(BOOK_USER).delete(BOOK_USER_KEY) else Paper.book(BOOK_USER).write(BOOK_USER_KEY, userResponse)
        }

    var isFacebookLogin: Boolean
        get() = sharedPreferences.getBoolean(PREF_IS_FACEBOOK, false)
        set(isFacebook) = sharedPreferences.edit().putBoolean(PREF_IS_FACEBOOK, isFacebook).apply()

    var refreshToken: String?
        get() = sharedPreferences.getString(PREF_REFRESH_TOKEN, null)
        set(token) = sharedPreferences.edit().putString(PREF_REFRESH_TOKEN, token).apply()

    /**
     * clear() drops every key in these preferences, not only the account ones. destroy() removes
     * all entries in the user and favorite books.
     */
    fun deleteAccount() {
        sharedPreferences.edit().clear().apply()
        Paper.book(BOOK_USER).destroy()
        Paper.book("favorite").destroy()
        socialRepository.logout()
    }

    companion object {
        const val PREF_ACCESS_TOKEN = "PREF_ACCESS_TOKEN"
        const val PREF_REFRESH_TOKEN = "PREF_REFRESH_TOKEN"
        private const val PREF_IS_FACEBOOK = "PREF_IS_FACEBOOK"
        private const val PREF_LOGIN_TYPE = "PREF_LOGIN_TYPE"
        const val BOOK_USER = "user"
        const val BOOK_USER_KEY = "user"
    }
}
