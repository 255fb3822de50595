/*
 * Holds a user's profile as read from JSON by Gson, and through @Parcelize it can be written to
 * and read from a Parcel, so it can travel between Android components in an Intent or Bundle.
 */
package com.jalderex.core.domain.entity.account.response

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.jalderex.core.domain.entity.account.Email
import com.jalderex.core.domain.entity.account.Extras
import com.jalderex.core.domain.entity.account.Phone
import com.jalderex.core.domain.entity.account.PrivacyTermsOptIns
import com.jalderex.core.domain.entity.account.Role
import com.jalderex.core.domain.entity.account.Social

import kotlinx.android.parcel.Parcelize

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and Gson can
 * build the object with these defaults in place. A key missing from the JSON keeps its default,
 * such as an empty list for emails. A key sent as JSON null still sets the property to null,
 * because every property is nullable. Any property can also be reassigned later, so readers must
 * still check for null.
 */
@Parcelize
data class UserResponse(
    @SerializedName("devices")
    var devices: List<String>? = listOf(),
    @SerializedName("emails")
    var emails: List<Email>? = arrayListOf(),
    @SerializedName("extras")
    var extras: Extras? = Extras(),
    @SerializedName("name")
    var name: String? = "",
    @SerializedName("phones")
    var phones: List<Phone>? = arrayListOf(),
    @SerializedName("roles")
    var roles: List<Role>? = listOf(),
    @SerializedName("socials")
    var socials: List<Social>? = arrayListOf(),
    @SerializedName("uuid")
    var uuid: String? = "",
    @SerializedName("privacyTermsOptIns")
    var privacyTermsOptIns: PrivacyTermsOptIns? = PrivacyTermsOptIns()
) : Parcelable
