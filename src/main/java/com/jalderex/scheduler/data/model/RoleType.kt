package com.jalderex.scheduler.data.model

/**
 * display is the role's name in the API's paths.
 */
enum class RoleType(val display: String) {
    CONSUMER("consumer"),
    BROKER("broker")
}
