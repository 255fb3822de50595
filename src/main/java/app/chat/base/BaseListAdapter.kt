package app.chat.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * An adapter over [items], each bound by the [ViewHolder] its view type creates.
 */
abstract class BaseListAdapter<T>(val items: List<T>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = items.size

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder<T>).bind(items[position])
    }

    abstract class ViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(item: T)
    }
}
