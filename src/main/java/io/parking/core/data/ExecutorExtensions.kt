package io.parking.core.data

import pc.a_2
import qb.u_2
import java.util.concurrent.Executor

public fun Executor.toScheduler(): u_2 {
    // Wraps the executor through a_2.b.
    return a_2.b(this)
}
