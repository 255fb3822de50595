package com.project.vivareal.util

import android.app.Application
import androidx.lifecycle.ViewModelProvider

/**
 * The app's view models that take no arguments (the similar-listings tab's), one factory per
 * process; NewInstanceFactory builds each with its no-argument constructor.
 */
class ViewModelFactory private constructor() : ViewModelProvider.NewInstanceFactory() {

    companion object {

        @Volatile
        private var INSTANCE: ViewModelFactory? = null

        @Suppress("UNUSED_PARAMETER")
        fun getInstance(application: Application?) =
            INSTANCE
                ?: synchronized(ViewModelFactory::class.java) {
                    INSTANCE ?: ViewModelFactory().also { INSTANCE = it }
                }
    }
}
