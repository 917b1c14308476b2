package io.parking.core.data

import io.reactivex.schedulers.Schedulers as a_2
import io.reactivex.Scheduler as u_2
import io.reactivex.android.schedulers.AndroidSchedulers

public class AppSchedulerPool : SchedulerPool {
    /**
     * Computation and io come from the same factory, a_2.
     */
    override val computation: u_2 = a_2.computation()
    override val mainThread: u_2 = AndroidSchedulers.mainThread()
    override val io: u_2 = a_2.io()
}
