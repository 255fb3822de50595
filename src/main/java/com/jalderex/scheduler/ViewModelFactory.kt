/*
 * Supplies the scheduler's view models from one process-wide factory. The first getOrCreate builds
 * it under a lock. create matches the requested class against four view model types. Each is built
 * with the Application and the shared schedule domain from Injection.
 */
package com.jalderex.scheduler

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jalderex.scheduler.features.appointment.viewModel.AppointmentViewModel
import com.jalderex.scheduler.features.confirmation.viewModel.ConfirmationViewModel
import com.jalderex.scheduler.features.detail.viewModel.DetailViewModel
import com.jalderex.scheduler.features.schedule.viewModel.ScheduleViewModel

internal class ViewModelFactory private constructor(private val application: Application) :
    ViewModelProvider.NewInstanceFactory() {

    companion object {

        /**
         * Volatile lets other threads see a fully built instance without entering the lock.
         */
        @Volatile
        private var instance: ViewModelFactory? = null

        /**
         * Only the first Application passed is kept; later arguments are ignored.
         */
        fun getOrCreate(application: Application): ViewModelFactory {
            return instance ?: synchronized(ViewModelFactory::class.java) {
                instance
                    ?: ViewModelFactory(application).also { instance = it }
            }
        }
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Branches match when the requested class is a supertype, so asking for ViewModel itself
        // returns a ScheduleViewModel, the first branch.
        val model = when {
            modelClass.isAssignableFrom(ScheduleViewModel::class.java) -> {
                ScheduleViewModel(application, Injection.scheduleDomain)
            }
            modelClass.isAssignableFrom(ConfirmationViewModel::class.java) -> {
                ConfirmationViewModel(application, Injection.scheduleDomain)
            }
            modelClass.isAssignableFrom(AppointmentViewModel::class.java) -> {
                AppointmentViewModel(application, Injection.scheduleDomain)
            }
            modelClass.isAssignableFrom(DetailViewModel::class.java) -> {
                DetailViewModel(application, Injection.scheduleDomain)
            }
            else -> throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
        }
        // Unchecked, but the chosen branch guarantees the instance is assignable to T.
        return model as T
    }
}
