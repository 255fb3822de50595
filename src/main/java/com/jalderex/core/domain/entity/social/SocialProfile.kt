/*
 * A profile from a social sign-in; every field is null until it is set.
 */
package com.jalderex.core.domain.entity.social

class SocialProfile {
    var idGoogle: String? = null
    var email: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var accessToken: String? = null
}
