/*
 * Carries who confirms an appointment, and every field defaults to null.
 */
package com.jalderex.scheduler.features.appointment.viewModel

data class Confirmation(
    val userId: String? = null,
    val userName: String? = null,
    val brokerId: String? = null,
    val brokerName: String? = null
)
