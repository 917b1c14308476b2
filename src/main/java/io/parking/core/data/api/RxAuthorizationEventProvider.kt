package io.parking.core.data.api

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.subjects.BehaviorSubject

/**
 * Keeps the latest authorization event and replays it to new subscribers; starts as
 * AUTHORIZATION_COMPLETE until something else is pushed.
 */
class RxAuthorizationEventProvider : AuthorizationEventProvider {

    private val events = BehaviorSubject.createDefault(AuthorizationEventProvider.Event.AUTHORIZATION_COMPLETE)

    /**
     * The subject starts with a default value and is never terminated, so a latest value is always
     * there.
     */
    override fun latestEvent(): AuthorizationEventProvider.Event = events.value!!

    override fun push(event: AuthorizationEventProvider.Event) {
        events.onNext(event)
    }

    override fun toFlowable(): Flowable<AuthorizationEventProvider.Event> =
        events.toFlowable(BackpressureStrategy.LATEST)
}
