/*
 * Creates the view holders for a list of appointments, while item storage and shared adapter
 * behaviour come from BaseAdapter. Each row is inflated from a layout picked through theme
 * attributes. Every holder gets the same listener, so confirm and cancel taps on any row reach one
 * AppointmentListAdapterListener.
 */
package com.jalderex.scheduler.features.appointment.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import com.jalderex.scheduler.R
import com.jalderex.scheduler.base.BaseAdapter
import com.jalderex.scheduler.features.appointment.model.AppointmentItem

internal class AppointmentAdapter(
    items: MutableList<AppointmentItem>,
    private val listener: AppointmentListAdapterListener
) : BaseAdapter<AppointmentViewHolder, AppointmentItem>(items, listener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppointmentViewHolder {
        // The item layout can be overridden through the SchedulerTheme attributes
        val customUIAttributes = parent.context.obtainStyledAttributes(
            R.style.SchedulerTheme,
            R.styleable.SchedulerTheme_Layouts
        )
        val viewResId =
            customUIAttributes.getResourceId(
                R.styleable.SchedulerTheme_Layouts_schedulerLayoutItemAppointment,
                R.layout.item_scheduler_appointment
            )
        // The TypedArray is recycled once the id has been read and before inflating, because it
        // must not be touched after recycle.
        customUIAttributes.recycle()
        val view = LayoutInflater.from(parent.context).inflate(viewResId, parent, false)
        return AppointmentViewHolder(view, listener)
    }

    /**
     * Adds confirm and cancel callbacks to the base listener; AppointmentViewHolder calls them
     * when the row buttons are tapped.
     */
    interface AppointmentListAdapterListener : BaseAdapterListener<AppointmentItem> {
        fun onConfirm(item: AppointmentItem)
        fun onCancel(item: AppointmentItem)
    }
}
