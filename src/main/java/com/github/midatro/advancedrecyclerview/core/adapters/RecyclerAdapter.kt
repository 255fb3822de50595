/*
 * Abstract RecyclerView adapter where subclasses supply the items through c, build views through j
 * and bind them through h. Each holder gets its listeners once, when it is created. A click first
 * updates the selection kept in d according to choice mode a, then calls the click callback b.
 * Selected positions are stored as keys in d with the value true.
 */
package com.github.midatro.advancedrecyclerview.core.adapters

import android.util.SparseBooleanArray
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.github.midatro.advancedrecyclerview.core.enums.ChoiceMode
import com.github.midatro.advancedrecyclerview.core.views.BaseViewHolder

abstract class RecyclerAdapter<MODEL> : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Read through d() at click time, so it can be replaced at any moment.
     */
    @JvmField
    var b: ((view: View, position: Int) -> Unit)? = null
    /**
     * Checked when a holder is created, so setting it later only affects holders created after
     * that.
     */
    @JvmField
    var c: ((view: View, position: Int) -> Boolean)? = null
    /**
     * With NONE, clicks change no selection and trigger no redraw.
     */
    @JvmField
    var a: ChoiceMode = ChoiceMode.NONE

    @JvmField
    val d: SparseBooleanArray = SparseBooleanArray()

    fun d(): ((view: View, position: Int) -> Unit)? = b

    /**
     * SparseBooleanArray keeps its keys sorted, so positions come back in ascending order; only
     * true values are ever put, so every key is selected.
     */
    fun e(): List<Int> {
        val positions = arrayListOf<Int>().apply {
            for (index in 0 until d.size()) {
                add(d.keyAt(index))
            }
        }
        return positions
    }

    /* RecyclerAdapter methods */

    abstract fun c(): List<MODEL>

    abstract fun j(parent: ViewGroup, viewType: Int): View

    abstract fun h(view: View, position: Int)

    open fun handleClick(viewHolder: BaseViewHolder, clickPosition: (BaseViewHolder) -> Int) {
        val itemView = viewHolder.a()
        itemView.setOnClickListener {
            // The position is read at click time, so it follows the holder's current adapter
            // position rather than the one at creation.
            l(clickPosition.invoke(viewHolder))
            d()?.invoke(itemView, clickPosition.invoke(viewHolder))
        }
        c?.let { listener ->
            itemView.setOnLongClickListener {
                listener.invoke(itemView, clickPosition.invoke(viewHolder))
            }
        }
    }

    /**
     * Under SINGLE, with {2} selected, clicking 5 deletes 2, redraws 2, puts 5 and redraws 5;
     * under MULTIPLE, a click toggles the position.
     */
    open fun l(position: Int) {
        when (a) {
            ChoiceMode.NONE -> return
            ChoiceMode.SINGLE -> {
                // e() returns a separate list, so deleting from d inside the loop does not disturb
                // the iteration.
                e().forEach {
                    d.delete(it)
                    notifyItemChanged(it)
                }
                d.put(position, true)
            }
            ChoiceMode.MULTIPLE -> when {
                g(position) -> d.delete(position)
                else -> d.put(position, true)
            }
        }
        notifyItemChanged(position)
    }

    /**
     * Indicates whether the item at the specified position is a part of the
     * selected items without checking choice mode.
     *
     * @param position The position of the item whose selected state to return.
     * @return `true` if the item is currently selected, `false` otherwise.
     */
    fun g(position: Int): Boolean = d[position, false]

    /* RecyclerView.Adapter methods <BaseViewHolder> */

    override fun getItemCount(): Int = c().size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = j(parent, viewType)
        val holder = BaseViewHolder(view)
        handleClick(holder) { it.adapterPosition }
        return holder
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        h(holder.a(), position)
    }
}
