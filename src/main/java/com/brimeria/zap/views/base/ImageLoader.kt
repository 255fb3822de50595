package com.brimeria.zap.views.base

import android.widget.ImageView
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator

/**
 * A struct to abstract Picasso couplings.
 */
class ImageLoader private constructor(private val picasso: Picasso) {
    /**
     * Shared by every caller of the singleton, so each load must be followed by its own loadInto
     * before another load.
     */
    private var pendingRequest: RequestCreator? = null

    /**
     * Terminal method for the ImageLoader chain.
     * Loads the pending request, if any, into [imageView] and clears it.
     */
    fun loadInto(imageView: ImageView) {
        pendingRequest?.into(imageView)
        // Cleared so a second loadInto without a new load does nothing.
        pendingRequest = null
    }

    /**
     * Instantiates a [RequestCreator] from the safe loaded [url]; an empty url is passed on as null.
     */
    fun load(url: String): ImageLoader {
        // Picasso rejects an empty path, while null only applies the placeholder.
        val safeUrl: String? = if (url.isEmpty()) null else url
        pendingRequest = picasso.load(safeUrl)
        return this
    }

    companion object {
        /**
         * An ImageLoader abstraction over a [com.squareup.picasso.Picasso] instance.
         */
        val instance: ImageLoader
            get() = lookupInstance()

        private fun lookupInstance(): ImageLoader {
            return instanceLazy.value
        }

        /**
         * Picasso.get() runs on first access only; lazy is synchronized by default.
         */
        private val instanceLazy = lazy { ImageLoader(Picasso.get()) }
    }
}
