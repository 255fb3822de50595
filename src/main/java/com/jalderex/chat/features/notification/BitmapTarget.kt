package com.jalderex.chat.features.notification

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * The callback runs only when a bitmap loads; a failed load calls nothing, so no notification
 * follows.
 */
internal class BitmapTarget(private val callback: (Bitmap) -> Unit) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        callback(resource)
    }

    /**
     * The bitmap is handed to the callback and not held here, so there is nothing to release.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        // no-op
    }
}
