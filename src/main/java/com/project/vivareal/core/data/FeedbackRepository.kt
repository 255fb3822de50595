package com.project.vivareal.core.data

/**
 * The contacted listings still waiting for the user's feedback on the lead.
 */
interface FeedbackRepository {
    fun clear()
}
