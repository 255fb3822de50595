/*
 * Sealed set of lead form states: IDLE is one shared object, while the others carry consent, an
 * error, contact details or validation errors.
 */
package com.project.vivareal.propertyDetails.viewmodel.states

sealed class LeadFormState {
    object IDLE : LeadFormState()
    data class UserConsentSaved(val consent: Boolean) : LeadFormState()
    data class UserConsentSaveError(val error: Throwable) : LeadFormState()
    /**
     * Name cannot be null, but phone number and email can.
     */
    data class LeadFormValidInfo(val name: String, val phoneNumber: String?, val email: String?) : LeadFormState()
    data class LeadFormValidationErrors(val errors : Map<Int, Int>) : LeadFormState()
}
