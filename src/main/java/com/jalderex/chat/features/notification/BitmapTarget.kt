package com.jalderex.chat.features.notification

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * The callback gets the bitmap once it loads, or null when the load fails (no URL, say), so a
 * notification follows either way.
 */
internal class BitmapTarget(private val callback: (Bitmap?) -> Unit) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        callback(resource)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        callback(null)
    }

    /**
     * The bitmap is handed to the callback and not held here, so there is nothing to release.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        // no-op
    }
}
