/*
 * Feeds a ViewPager2 with one page per image URL, plus one trailing page built from the end-view
 * config's layout once a config is set. The page at position 1 is not loaded when bound. Its view
 * keeps the URL and is held in selectedView until the pager reports position 1 as selected; it
 * then loads once and is released.
 */
package com.brimeria.zap.views.imagegallery.carousel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brimeria.zap.views.R
import com.brimeria.zap.views.imagegallery.carousel.holders.DefaultImageHolder
import com.brimeria.zap.views.imagegallery.carousel.holders.EndViewHolder

class CarouselAdapter(
    private val listener: ImageCarouselView.Listener?,
    private val urls: List<String>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Serves both as the view type of image pages and as the one position whose loading is
     * deferred.
     */
    private val defaultViewType: Int = 1
    private var endViewConfig: EndViewHolder.Config? = null
    var selectedView: CarouselImageView? = null

    fun onPositionSelected(position: Int) {
        if (position == defaultViewType) {
            selectedView?.loadImage()
            selectedView = null
        }
    }

    fun setEndViewConfig(endViewConfig: EndViewHolder.Config) {
        this.endViewConfig = endViewConfig
        notifyDataSetChanged()
    }

    /**
     * With a config and 3 URLs the count is 4, the extra item being the end page.
     */
    override fun getItemCount(): Int =
        if (endViewConfig != null) urls.size + 1 else urls.size

    override fun getItemViewType(position: Int): Int =
        if (endViewConfig != null && position >= urls.size) 0 else defaultViewType

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is DefaultImageHolder -> {
                val url = urls[position]
                // Position 1 only caches its URL; onPositionSelected(1) later loads it through
                // selectedView.
                if (position != defaultViewType) {
                    holder.imageView?.loadImage(url)
                } else {
                    holder.imageView?.cachedUrl = url
                    selectedView = holder.imageView
                }

                holder.itemView.setOnClickListener(View.OnClickListener { listener?.onItemClick(position) })
            }
            is EndViewHolder -> {
                holder.bind(holder.itemView)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == defaultViewType) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.view_default_carousel_item, parent, false)
            DefaultImageHolder(view)
        } else {
            // Only reached for view type 0, which getItemViewType returns only while endViewConfig
            // is set.
            val view = LayoutInflater.from(parent.context).inflate(endViewConfig?.layoutResId ?: -1, parent, false) as ViewGroup
            EndViewHolder(endViewConfig, view)
        }
    }
}
