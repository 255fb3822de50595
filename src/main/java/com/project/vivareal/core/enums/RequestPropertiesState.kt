/*
 * States of a property request. Success holds a PropertyResult and Error holds a Throwable. Empty
 * and Loading are data-free singletons, and the sealed hierarchy lets a when over them be
 * exhaustive.
 */
package com.project.vivareal.core.enums

import com.project.vivareal.core.net.request.RequestProperties

sealed class RequestPropertiesState {
    class Success(val propertyResult: RequestProperties.PropertyResult) : RequestPropertiesState()
    class Error(val error: Throwable) : RequestPropertiesState()
    object Empty : RequestPropertiesState()
    object Loading : RequestPropertiesState()
}
