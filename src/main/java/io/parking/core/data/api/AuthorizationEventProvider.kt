/*
 * Publishes authorization state changes: latestEvent gives the current event, push records a new
 * one, and toFlowable streams them.
 */
package io.parking.core.data.api

import io.reactivex.Flowable

interface AuthorizationEventProvider {

    enum class Event {
        AUTHORIZATION_PENDING,
        AUTHORIZATION_COMPLETE,
        REFRESH_SUCCESSFUL,
        UNAUTHORIZED
    }

    fun latestEvent(): Event

    fun push(event: Event)

    fun toFlowable(): Flowable<Event>
}
