/*
 * Gson-mapped lead error body that reads validation errors from the "errors" key, staying null
 * when absent.
 */
package com.project.vivareal.core.net.responses

import com.google.gson.annotations.SerializedName
import com.project.vivareal.pojos.LeadValidationError
import java.io.Serializable

class LeadErrorResponse : Serializable {

    @SerializedName("errors")
    var errors: ArrayList<LeadValidationError>? = null
}
