/*
 * Checked exception whose message is a fixed text, not a constructor argument.
 */
package com.project.vivareal.core.exceptions

class FacebookMissingEmailException : Exception() {
    override val message: String = "Facebook missing email exception"
}
