/*
 * Binds one appointment to a row and turns its status into button visibility, status badge styling
 * and strike-through text. bind fills the text fields and the image, hooks the buttons up to the
 * listener, hides the loading view and then hands the status to exactly one show method. Every
 * view lookup is nullable, so a custom layout can leave out any of these views. A tap shows the
 * loading view and hides both buttons before the listener is told, and the row stays like that
 * until bind runs again.
 */
package com.jalderex.scheduler.features.appointment.ui

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.jalderex.scheduler.R
import com.jalderex.scheduler.base.BaseViewHolder
import com.jalderex.scheduler.data.model.StatusType
import com.jalderex.scheduler.ext.setVisible
import com.jalderex.scheduler.features.appointment.model.AppointmentItem

internal class AppointmentViewHolder(
    itemView: View,
    private val listener: AppointmentAdapter.AppointmentListAdapterListener
) : BaseViewHolder<AppointmentItem>(itemView) {
    /**
     * findViewById returns null when the inflated layout has no view with that id, and every use
     * goes through ?. so a missing view is skipped.
     */
    private val image: ImageView? = itemView.findViewById(R.id.imageView)
    private val address: TextView? = itemView.findViewById(R.id.addressView)
    private val code: TextView? = itemView.findViewById(R.id.codeView)
    private val price: TextView? = itemView.findViewById(R.id.priceView)
    private val title: TextView? = itemView.findViewById(R.id.titleView)
    private val status: TextView? = itemView.findViewById(R.id.statusView)
    private val confirmButton: View? = itemView.findViewById(R.id.confirmButton)
    private val cancelButton: View? = itemView.findViewById(R.id.cancelButton)
    private val loadingView: View? = itemView.findViewById(R.id.itemLoadingView)

    override fun bind(item: AppointmentItem) {
        code?.text = item.externalCode
        price?.apply {
            // Clearing the flags removes any strike-through that a recycled holder kept from a
            // canceled item, but it also drops any other paint flags the layout set.
            paintFlags = 0
            text = item.price
        }
        address?.apply {
            paintFlags = 0
            text = item.address
        }

        title?.apply {
            this.paintFlags = 0
            text = item.date
        }

        // The click handlers are set again on every bind so they capture the current item, and a
        // recycled row reports the appointment it now shows.
        confirmButton?.setOnClickListener {
            showLoading()
            listener.onConfirm(item)
        }

        cancelButton?.setOnClickListener {
            showLoading()
            listener.onCancel(item)
        }

        image?.let {
            Glide
                .with(it)
                .load(item.image)
                .centerCrop()
                .into(it)
        }

        // Hides a loading view left over from a tap on the item this holder showed before.
        loadingView?.setVisible(false)

        when (item.status) {
            StatusType.SCHEDULED -> showWaiting(item.isMine)
            StatusType.CONFIRMED -> showConfirmed()
            StatusType.COMPLETED -> showCompleted()
            else -> showCanceled()
        }
    }

    private fun showWaiting(isMine: Boolean) {
        // The confirm button is hidden on the user's own appointments: with isMine true only
        // cancel is shown, and with isMine false both buttons are shown.
        confirmButton?.setVisible(!isMine)
        cancelButton?.apply {
            setVisible(true)
            isEnabled = true
        }
        status?.apply {
            text = context.getString(R.string.waiting)
            background = ContextCompat.getDrawable(context, R.drawable.bg_status_pending)
            setTextColor(ContextCompat.getColor(context, R.color.pending))
        }
    }

    private fun showConfirmed() {
        confirmButton?.setVisible(false)
        cancelButton?.apply {
            setVisible(true)
            isEnabled = true
        }
        status?.apply {
            text = context.getString(R.string.confirmed)
            background = ContextCompat.getDrawable(context, R.drawable.bg_status_confirmed)
            setTextColor(ContextCompat.getColor(context, R.color.completed))
        }
    }

    private fun showCompleted() {
        confirmButton?.setVisible(false)
        cancelButton?.setVisible(false)
        status?.apply {
            text = context.getString(R.string.completed)
            background = ContextCompat.getDrawable(context, R.drawable.bg_status_confirmed)
            setTextColor(ContextCompat.getColor(context, R.color.completed))
        }
    }

    private fun showCanceled() {
        price?.apply {
            // OR adds strike-through on top of the flags that bind just reset, without clearing
            // other flags.
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        address?.apply {
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        title?.apply {
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        cancelButton?.setVisible(false)
        status?.apply {
            text = context.getString(R.string.canceled)
            background = ContextCompat.getDrawable(context, R.drawable.bg_status_canceled)
            setTextColor(ContextCompat.getColor(context, R.color.canceled))
        }
        confirmButton?.setVisible(false)
    }

    /**
     * Hiding both buttons stops a second tap from firing another callback while the first request
     * is still pending.
     */
    private fun showLoading() {
        loadingView?.setVisible(true)
        confirmButton?.setVisible(false)
        cancelButton?.setVisible(false)
    }
}
