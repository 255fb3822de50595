/*
 * A user with an id, a name and a role.
 */
package com.jalderex.scheduler.data.model

data class User(val id: String, val name: String, val role: RoleType)
