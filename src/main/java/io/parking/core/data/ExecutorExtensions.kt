package io.parking.core.data

import io.reactivex.schedulers.Schedulers
import io.reactivex.Scheduler
import java.util.concurrent.Executor

public fun Executor.toScheduler(): Scheduler {
    // Wraps the executor through Schedulers.from.
    return Schedulers.from(this)
}
