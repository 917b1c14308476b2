/*
 * Backs all three schedulers with the trampoline scheduler, which runs queued work on the calling
 * thread, so reactive chains complete synchronously in tests.
 */
package io.parking.core.data

import io.reactivex.schedulers.Schedulers
import io.reactivex.Scheduler

class TestSchedulerPool : SchedulerPool {
    override val computation: Scheduler
    override val mainThread: Scheduler
    override val io: Scheduler

    init {
        computation = Schedulers.trampoline()
        io = Schedulers.trampoline()
        mainThread = Schedulers.trampoline()
    }
}
