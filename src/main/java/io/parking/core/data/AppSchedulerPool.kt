package io.parking.core.data

import pc.a_2
import qb.u_2

public class AppSchedulerPool : SchedulerPool {
    /**
     * Computation and io come from the same factory, a_2.
     */
    override val computation: u_2 = a_2.a()
    override val mainThread: u_2 = tb.a_2.a()
    override val io: u_2 = a_2.c()
}
