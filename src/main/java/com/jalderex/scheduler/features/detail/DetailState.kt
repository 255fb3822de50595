/*
 * States the detail screen renders: loading, loaded data, an error with message and optional retry
 * callback, and cancellation.
 */
package com.jalderex.scheduler.features.detail

import com.jalderex.scheduler.base.BaseState
import com.jalderex.scheduler.features.detail.model.Detail

internal sealed class DetailState : BaseState() {

    object Loading : DetailState()
    data class Data(val data: Detail) : DetailState()
    data class Error(val error: Throwable,
                     val message: String,
                     val callback: (() -> Unit)?) : DetailState()
    object Canceled : DetailState()
}
