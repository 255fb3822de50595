/*
 * An appointment participant, with role and an isMine flag.
 */
package com.jalderex.scheduler.data.model

internal data class Participant(var id: String, var name: String, var role: RoleType, var isMine: Boolean)
