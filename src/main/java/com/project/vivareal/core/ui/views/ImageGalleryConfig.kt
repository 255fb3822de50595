/*
 * Configures the last cell of the gallery carousel. It shows a count of additional images over an
 * image that Picasso loads from the given URL. Clicks anywhere on the cell go to the callback.
 */
package com.project.vivareal.core.ui.views

import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView

import com.brimeria.zap.views.imagegallery.carousel.holders.EndViewHolder
import com.project.vivareal.core.R
import com.squareup.picasso.Picasso

class ImageGalleryConfig(
    private val totalCount: Int,
    private val imageUrl: String,
    private val callback: View.OnClickListener
) : EndViewHolder.Config {

    override val layoutResId: Int
        get() = R.layout.view_gallery_counter

    override fun onBindViewHolder(view: View) {
        super.onBindViewHolder(view)

        val imageView = view.findViewById<ImageView>(R.id.gallery_counter_image)
        val labelView = view.findViewById<AppCompatTextView>(R.id.gallery_counter_label)

        // The string resource is used as a format pattern. It must accept one integer argument,
        // which is totalCount.
        val formatString = view.context.getString(R.string.additional_images)
        val label = String.format(formatString, totalCount)
        labelView?.text = label

        Picasso.get().load(imageUrl).into(imageView)

        view.setOnClickListener {
            callback.onClick(view)
        }
    }
}
