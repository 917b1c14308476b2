/*
 * Supplies computation, main-thread and I/O schedulers through one injectable interface.
 */
package io.parking.core.data

import io.reactivex.Scheduler

interface SchedulerPool {
    val computation: Scheduler
    val mainThread: Scheduler
    val io: Scheduler
}
