/*
 * Image view for carousel pages that remembers the last URL it was given, so a page can be bound
 * with a URL and loaded later.
 */
package com.brimeria.zap.views.imagegallery.carousel

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.brimeria.zap.views.base.ImageLoader

class CarouselImageView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(context, attributeSet, defStyle) {

    var cachedUrl: String? = null

    /**
     * Returns null when no URL is passed and none is cached. Otherwise load and loadInto run back
     * to back on the shared loader, whose pending request loadInto consumes.
     */
    fun loadImage(url: String? = null): Unit? {

        return if (url != null) {
            cachedUrl = url
            val imageLoader = ImageLoader.instance
            imageLoader.load(url)
            imageLoader.loadInto(this)
        } else {
            cachedUrl?.let { cached ->
                val imageLoader = ImageLoader.instance
                imageLoader.load(cached)
                imageLoader.loadInto(this@CarouselImageView)
            }
        }
    }
}
