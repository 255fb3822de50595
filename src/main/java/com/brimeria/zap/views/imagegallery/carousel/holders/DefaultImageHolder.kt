/*
 * Holds a carousel image item, whose root view is cast to CarouselImageView on first access of
 * imageView.
 */
package com.brimeria.zap.views.imagegallery.carousel.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brimeria.zap.views.imagegallery.carousel.CarouselImageView

class DefaultImageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val imageView: CarouselImageView? by lazy { itemView as CarouselImageView }
}
