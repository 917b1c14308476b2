/*
 * Declares loading one token by type, saving several, and clearing stored tokens.
 */
package io.parking.core.data.auth

import io.reactivex.Completable
import io.reactivex.Maybe

interface TokenRepository {
    fun load(type: String): Maybe<Token>

    fun save(vararg tokens: Token): Completable

    fun clear(): Completable
}
