/*
 * Holds the carousel end item, delegating binding to an optional Config.
 */
package com.brimeria.zap.views.imagegallery.carousel.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EndViewHolder(
        private val config: Config?,
        view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Without a Config, bind does nothing and returns null.
     */
    fun bind(view: View): Unit? = config?.onBindViewHolder(view)

    interface Config {
        val layoutResId: Int
        fun onBindViewHolder(view: View) {}
    }
}
