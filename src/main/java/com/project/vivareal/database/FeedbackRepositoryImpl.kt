/*
 * Only deletes the pending-feedback entry from Paper's default book. Nothing here reads or writes
 * it.
 */
package com.project.vivareal.database

import com.project.vivareal.core.data.FeedbackRepository
import io.paperdb.Paper

class FeedbackRepositoryImpl : FeedbackRepository {

    override fun clear() {
        Paper.book().delete(PENDING_FEEDBACK_KEY)
    }

    companion object {
        const val PENDING_FEEDBACK_KEY = "pending_feedback"
    }
}
