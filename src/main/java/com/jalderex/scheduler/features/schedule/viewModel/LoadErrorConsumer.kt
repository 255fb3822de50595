/*
 * Publishes a failed schedule load as an error state holding the throwable, its message (empty
 * when null) and a retry that reloads the same listing.
 */
package com.jalderex.scheduler.features.schedule.viewModel

import com.jalderex.scheduler.features.schedule.ScheduleState
import io.reactivex.functions.Consumer

internal class LoadErrorConsumer(
    private val viewModel: ScheduleViewModel,
    private val listingId: String
) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        viewModel.state.setValue(ScheduleState.Error(
            e,
            e.localizedMessage ?: "",
            { viewModel.load(listingId) })
        )
    }
}
