/*
 * Base for the scheduler's screens: runs data setup and then view setup on each creation, and
 * reads intent extras that a screen cannot work without.
 */
package com.jalderex.scheduler.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {

    abstract fun onInitData()

    abstract fun onInitViews()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Data comes first, so onInitViews can rely on what onInitData has set up; both run again
        // when the activity is recreated.
        onInitData()
        onInitViews()
    }

    /**
     * A missing extra throws, naming this activity's class.
     */
    internal fun <T> requiredExtra(extra: String): T {
        // The cast to T is unchecked, so an extra of another type fails only where the caller uses
        // it; a key stored with a null value throws like a missing key.
        @Suppress("UNCHECKED_CAST")
        return intent.extras?.get(extra) as T?
            ?: throw NotImplementedError("You must send $extra extra to ${this::class.java.simpleName}")
    }
}
