/*
 * Fragment base that reads typed values from its arguments Bundle and runs subclass setup hooks at
 * fixed lifecycle points: initialize in onCreate, then setupViews once the view exists.
 */
package com.jalderex.scheduler.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    /**
     * The cast to T is unchecked, so a wrong type fails where the value is used. A missing key or
     * an absent Bundle gives null.
     */
    internal fun <T> getExtra(extra: String): T? {
        val result = arguments?.get(extra)
        return if (result != null) {
            result as T
        } else {
            null
        }
    }

    /**
     * Same lookup as getExtra, but throws if the key is missing.
     */
    internal fun <T> requireExtra(extra: String): T {
        val result = arguments?.get(extra)
        return if (result != null) {
            result as T
        } else {
            throw NotImplementedError("You must send $extra argument to ${this::class.java.simpleName}")
        }
    }

    abstract fun initialize()

    abstract fun setupViews()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initialize()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }
}
