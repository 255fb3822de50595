/*
 * Holds the lead form's state for privacy consent and input validation. saveUserConsent sends the
 * consent and publishes UserConsentSaved on success and also when the user is not logged in. Any
 * other error becomes UserConsentSaveError. validateLeadInfo gathers every field error at once and
 * publishes either the valid values or the full error map. Subscriptions are tied to the base
 * class's disposables.
 */
package com.project.vivareal.propertyDetails.viewmodel

import com.jalderex.core.domain.exception.AccountException
import com.project.vivareal.core.common.BaseViewModel
import com.project.vivareal.core.ext.disposedBy
import com.project.vivareal.core.ext.mainThreadSafe
import com.project.vivareal.core.managers.LeadValidator
import com.project.vivareal.core.managers.PrivacyTermConsentManager
import com.project.vivareal.propertyDetails.R
import com.project.vivareal.propertyDetails.viewmodel.states.LeadFormState

class LeadFormViewModel(
    private val privacyTermConsentManager: PrivacyTermConsentManager,
    private val validationManager: LeadValidator
) : BaseViewModel<LeadFormState>(LeadFormState.IDLE) {

    fun saveUserConsent(consent: Boolean) {
        privacyTermConsentManager.sendPrivacyTermsUserConsent(consent)
            .mainThreadSafe()
            .subscribe(
                {
                    _state.value = LeadFormState.UserConsentSaved(consent)
                },
                {
                    // A user who is not logged in is treated as having saved the consent, so the
                    // form can go on.
                    if (it is AccountException.UserNotLoggedException) {
                        _state.value = LeadFormState.UserConsentSaved(consent)
                    } else {
                        _state.value = LeadFormState.UserConsentSaveError(it)
                    }
                }
            ).disposedBy(disposables)
    }

    fun userHasAlreadyConsentedToPrivacyTerms(): Boolean {
        return privacyTermConsentManager.userHasConsentWithPrivacyTerms()
    }

    fun validateLeadInfo(
        name: String?,
        email: String?,
        phone: String?,
        isPhoneForm: Boolean
    ) {
        // Keys are field view ids and values are message string resources, so each field holds at
        // most one error.
        val validationErrorsResId = mutableMapOf<Int, Int>()

        if (!validationManager.isValidEmail(email)) {
            validationErrorsResId += R.id.et_email to R.string.label_lead_inform_email
        }

        // Strips everything but letters, digits and spaces, then the spaces: "(11) 9999-0000"
        // becomes "1199990000".
        val phoneCleared = phone?.replace("[^A-Za-z0-9 ]".toRegex(), "")?.replace(" ", "")
        // The phone is checked only on phone forms, while the email is always checked.
        if (isPhoneForm && !validationManager.isValidPhoneNumber(phoneCleared)) {
            validationErrorsResId += R.id.et_phone to R.string.label_lead_inform_phone
        }

        if (name.isNullOrEmpty()) {
            validationErrorsResId += R.id.et_name to R.string.label_lead_inform_mame
        }

        if (validationErrorsResId.isEmpty()) {
            // name is non-null here because a null or empty name adds an error; the phone is
            // passed as typed, not the cleared form.
            _state.value = LeadFormState.LeadFormValidInfo(name!!, phone, email)
        } else {
            // toMap hands observers a read-only copy of the collected errors.
            _state.value = LeadFormState.LeadFormValidationErrors(validationErrorsResId.toMap())
        }
    }
}
