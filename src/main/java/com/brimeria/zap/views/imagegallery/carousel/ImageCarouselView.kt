/*
 * Compound view pairing a ViewPager2 of carousel pages with a circle indicator, styled from XML
 * attributes at construction. Each setImagesUrl call builds a fresh CarouselAdapter, swaps in a
 * page callback that forwards selections to it, and rebinds the indicator. The click listener is
 * captured when the adapter is built, so setListener has to run before setImagesUrl.
 * setEndViewConfig only takes effect once an adapter from setImagesUrl is in place.
 */
package com.brimeria.zap.views.imagegallery.carousel

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.brimeria.zap.views.R
import com.brimeria.zap.views.imagegallery.carousel.holders.EndViewHolder

class ImageCarouselView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attributeSet, defStyle) {

    private var pageChangeCallback: OnPageChange? = null
    private var adapterPageCallback: ViewPager2.OnPageChangeCallback? = null
    private var listener: Listener? = null
    private val resources: ResourceProvider

    /**
     * The layout must be inflated before applyAttributes, since the lazy view lookups search this
     * view's children.
     */
    init {
        inflate(context, R.layout.view_image_carousel, this)
        resources = ResourceProvider(this)
        applyAttributes(attributeSet, defStyle)
    }

    internal fun applyStyledAttributes(typedArray: TypedArray) {
        // Both colors fall back to colorPrimary when the attribute is absent.
        val bulletColorRes = typedArray.getColor(
            R.styleable.ImageCarouselView_bulletColor,
            ContextCompat.getColor(context, R.color.colorPrimary)
        )
        val bulletUnselectedColorRes = typedArray.getColor(
            R.styleable.ImageCarouselView_bulletColorUnselected,
            ContextCompat.getColor(context, R.color.colorPrimary)
        )
        // Keeps one page on each side of the current one created.
        resources.carouselPager.offscreenPageLimit = 1
        resources.carouselIndicator.tintIndicator(bulletColorRes, bulletUnselectedColorRes)
    }

    private fun applyAttributes(attrs: AttributeSet?, defStyle: Int) {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.ImageCarouselView, 0, defStyle
        )

        try {
            applyStyledAttributes(typedArray)
        } finally {
            typedArray.recycle()
        }
    }

    fun setPageChangeCallback(pageChangeCallback: OnPageChange) {
        // Unregisters the earlier callback so at most one caller callback stays registered.
        this.pageChangeCallback?.let { resources.carouselPager.unregisterOnPageChangeCallback(it) }
        this.pageChangeCallback = pageChangeCallback
        resources.carouselPager.registerOnPageChangeCallback(pageChangeCallback)
    }

    fun setEndViewConfig(endViewConfig: EndViewHolder.Config) {
        // Does nothing while the pager has no adapter or a different one.
        resources.carouselPager.adapter.run {
            when (this) {
                is CarouselAdapter -> setEndViewConfig(endViewConfig)
                else -> {
                }
            }
        }
    }

    fun setImagesUrl(imagesUrl: List<String>) {
        val adapter = CarouselAdapter(listener, imagesUrl)
        resources.carouselPager.adapter = adapter
        // Removes the callback tied to the previous adapter before a new one is registered.
        adapterPageCallback?.let { resources.carouselPager.unregisterOnPageChangeCallback(it) }
        val callback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                adapter.onPositionSelected(position)
            }
        }
        adapterPageCallback = callback
        resources.carouselPager.registerOnPageChangeCallback(callback)

        resources.carouselIndicator.setViewPager(resources.carouselPager)
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    interface Listener {
        fun onItemClick(position: Int)
    }
}
