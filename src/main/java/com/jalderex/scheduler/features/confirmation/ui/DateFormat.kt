package com.jalderex.scheduler.features.confirmation.ui

import android.content.Context
import android.text.format.DateFormat
import java.util.Date

/**
 * The day and the time of a slot, in the device's forms.
 */
internal fun Date.formatDate(context: Context): String = DateFormat.getLongDateFormat(context).format(this)

internal fun Date.formatTime(context: Context): String = DateFormat.getTimeFormat(context).format(this)
