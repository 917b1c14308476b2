package io.parking.core.data

import io.reactivex.schedulers.Schedulers as a_2
import io.reactivex.Scheduler as u_2
import java.util.concurrent.Executor

public fun Executor.toScheduler(): u_2 {
    // Wraps the executor through a_2.from.
    return a_2.from(this)
}
