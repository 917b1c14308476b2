package io.parking.core.data

import qb.Scheduler

/**
 * Schedulers are injected so tests can swap in synchronous ones.
 */
interface SchedulerPool {
    val computation: Scheduler
    val mainThread: Scheduler
    val io: Scheduler
}
