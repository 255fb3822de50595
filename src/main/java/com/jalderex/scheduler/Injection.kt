/*
 * Holds lazily built singletons, so the schedule domain and its one shared repository exist only
 * after first use.
 */
package com.jalderex.scheduler

import com.jalderex.scheduler.data.ScheduleRepository
import com.jalderex.scheduler.domain.ScheduleContract
import com.jalderex.scheduler.domain.ScheduleDomain

internal object Injection {

    val scheduleDomain: ScheduleContract.Domain by lazy { ScheduleDomain(scheduleRepository) }

    /**
     * Built when scheduleDomain's initializer first reads it.
     */
    private val scheduleRepository: ScheduleContract.Data by lazy { ScheduleRepository() }

}
