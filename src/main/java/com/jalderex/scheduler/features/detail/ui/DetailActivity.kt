/*
 * Shows one appointment's details, lets the user cancel it through a bottom sheet, and opens its
 * location in a map app. The appointment item comes from the intent extra in onInitData. The item
 * must be set there before onInitViews, onResume or onViewModelCreated read it, or the lateinit
 * access throws. Once the view model exists it loads the detail by id, and render turns each
 * resulting state into view updates. View and touch events go to Scheduler.listener when one is
 * set.
 */
package com.jalderex.scheduler.features.detail.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import com.jalderex.scheduler.R
import com.jalderex.scheduler.Scheduler
import com.jalderex.scheduler.base.BaseViewModelActivity
import com.jalderex.scheduler.features.EventProperties
import com.jalderex.scheduler.features.appointment.model.AppointmentItem
import com.jalderex.scheduler.features.appointment.ui.CancelBottomSheetFragment
import com.jalderex.scheduler.features.detail.DetailState
import com.jalderex.scheduler.features.detail.model.Detail
import com.jalderex.scheduler.features.detail.viewModel.DetailViewModel

import kotlinx.android.synthetic.main.activity_scheduler_detail.*

internal class DetailActivity : BaseViewModelActivity<DetailViewModel, DetailState>(DetailViewModel::class.java), CancelBottomSheetFragment.Listener {

    private lateinit var appointmentItem: AppointmentItem

    override fun onCreate(savedInstanceState: Bundle?) {
        // Sets the opening slide from the right; finish applies the reverse pair.
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)
        super.onCreate(savedInstanceState)
    }

    override fun onInitData() {
        appointmentItem = requiredExtra(EXTRA_APPOINTMENT)
    }

    override fun onInitViews() {
        setContentView(R.layout.activity_scheduler_detail)
        setSupportActionBar(toolbarView)
        supportActionBar?.apply {
            title = getString(R.string.title_detail)
            setDisplayHomeAsUpEnabled(true)
        }

        fillData()

        cancelButtonView.setOnClickListener {
            CancelBottomSheetFragment
                    .newInstance(appointmentItem)
                    .show(supportFragmentManager, "Cancel")
        }

        mapButtonView.setOnClickListener {
            openMap()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so the closing slide mirrors the opening one on both the up
        // button and the cancel path.
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    override fun onResume() {
        super.onResume()
        // Fires on every resume, so coming back from the map chooser reports the view again.
        Scheduler.listener?.onViewEvent(EventProperties.View(
                "Detail",
                mapOf(
                        "id" to appointmentItem.id,
                        "date" to appointmentItem.date,
                        "listingId" to appointmentItem.listingId)))
    }

    override fun onViewModelCreated() {
        viewModel.load(appointmentItem.id)
    }

    override fun onBottomSheetExit(item: AppointmentItem) {
        // No-op
    }

    override fun onBottomSheetConfirmed(item: AppointmentItem) {
        Scheduler.listener?.onTouchEvent(EventProperties.Touch(
                "cancel",
                mapOf(
                        "id" to appointmentItem.id,
                        "date" to appointmentItem.date,
                        "listingId" to appointmentItem.listingId)))
        // Cancellation is requested and the activity finishes right away, without waiting for a
        // Canceled state, which render ignores. The caller receives the same item back in the
        // result extra.
        viewModel.cancel(appointmentItem.id)
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_APPOINTMENT, appointmentItem))
        finish()
    }

    private fun fillData() {
        Glide.with(this)
                .load(appointmentItem.image)
                .centerCrop()
                .into(imageView)
    }

    private fun openMap() {
        with(appointmentItem.coordinates) {
            var latitude = first.toDouble()
            var longitude = second.toDouble()
            val gmmIntentUri = Uri.parse("geo:$latitude,$longitude?q=${Uri.encode("$latitude,$longitude(${appointmentItem.address})")}")
            val chooserIntent = Intent.createChooser(
                    Intent(Intent.ACTION_VIEW, gmmIntentUri),
                    getString(R.string.label_select_app))
            startActivity(chooserIntent)
            Scheduler.listener?.onTouchEvent(EventProperties.Touch(
                    "map",
                    mapOf(
                            "id" to appointmentItem.id,
                            "date" to appointmentItem.date,
                            "listingId" to appointmentItem.listingId,
                            "lat" to first,
                            "lng" to second)))
        }
    }

    override fun render(state: DetailState) {
        when (state) {
            is DetailState.Loading -> renderLoading()
            is DetailState.Data -> renderData(state.data)
            is DetailState.Error -> renderError(state.message, state.callback)
            is DetailState.Canceled -> Unit
        }
    }

    private fun renderLoading() {
        // No-op
    }

    private fun renderData(detail: Detail) {
        with(detail) {
            addressView.text = address
            neighborhoodView.text = neighborhood
            timeView.text = time
            consumerView.text = consumer
            publisherView.text = publisher
            // A null broker leaves this view without text.
            brokerView.text = broker
        }
    }

    private fun renderError(message: String, callback: (() -> Unit)?) {
        // When Scheduler.listener is null the safe call yields null and the activity falls back to
        // its own long Snackbar. That Snackbar gets a retry action only if a callback was
        // supplied.
        Scheduler.listener?.onError(message, callback) ?: run {
            val snackbar = Snackbar.make(detailRootViewGroup, message, Snackbar.LENGTH_LONG)
            callback?.let { retry ->
                snackbar.setAction("Tentar novamente") { retry() }
            }
            snackbar.show()
        }
    }

    companion object {

        private const val EXTRA_APPOINTMENT = "EXTRA_APPOINTMENT"

        fun start(fragment: Fragment, appointmentItem: AppointmentItem) {
            val intent = Intent(fragment.context, DetailActivity::class.java)
                    .putExtra(EXTRA_APPOINTMENT, appointmentItem)
            // Request code 1000 lets the fragment match the result that carries the cancelled item
            // under EXTRA_APPOINTMENT.
            fragment.startActivityForResult(intent, 1000)
        }
    }
}
