package com.project.vivareal.core.common

/**
 * String keys naming separate rest adapter dependencies; each constant's string value is the key
 * itself.
 */
object NamedDependenciesKeys {
    const val USER_INTERST_REST_ADAPTER = "USER_INTERST_REST_ADAPTER"
    const val DEFAULT_REST_ADAPTER = "DEFAULT_REST_ADAPTER"
    const val ALDO_REST_ADAPTER = "aldo_rest_adapter"
    const val GLUE_API_REST_ADAPTER = "GLUE_API_REST_ADAPTER"
}
