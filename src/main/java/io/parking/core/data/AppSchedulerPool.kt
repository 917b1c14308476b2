package io.parking.core.data

import io.reactivex.schedulers.Schedulers
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

public class AppSchedulerPool : SchedulerPool {
    /**
     * Computation and io come from the same factory, Schedulers.
     */
    override val computation: Scheduler = Schedulers.computation()
    override val mainThread: Scheduler = AndroidSchedulers.mainThread()
    override val io: Scheduler = Schedulers.io()
}
