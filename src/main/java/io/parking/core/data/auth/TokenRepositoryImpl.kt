/*
 * Stores tokens in SharedPreferences as Gson JSON keyed by token type, so saving a token replaces
 * any earlier one of that type. Each operation runs only when its Maybe or Completable is
 * subscribed.
 */
package io.parking.core.data.auth

import android.content.SharedPreferences
import com.google.gson.Gson
import java.util.NoSuchElementException
import io.reactivex.Completable
import io.reactivex.Maybe

class TokenRepositoryImpl(
        private val sharedPreferences: SharedPreferences) : TokenRepository {

    override fun load(type: String): Maybe<Token> {
        return Maybe.create {
            val tokenString = sharedPreferences.getString(type, null)

            if (tokenString != null) {
                val token = Gson().fromJson(tokenString, Token::class.java)
                it.onSuccess(token)
            } else {
                // A missing key is reported as an error rather than an empty Maybe.
                it.onError(NoSuchElementException("Token does not exist"))
            }
        }
    }

    override fun save(vararg tokens: Token): Completable =
            Completable.create {
                val editor = sharedPreferences.edit()
                tokens.forEach { token ->
                    val tokenString = Gson().toJson(token)
                    editor.putString(token.type, tokenString)
                }
                // apply writes to disk asynchronously, so completion means the in-memory
                // preferences are updated.
                editor.apply()
                it.onComplete()
            }

    override fun clear(): Completable =
            Completable.create {
                val editor = sharedPreferences.edit()
                // Only the three known token types are removed; other keys stay.
                editor.remove(Token.Type.ACCESS)
                editor.remove(Token.Type.REFRESH)
                editor.remove(Token.Type.ID)
                editor.apply()
                it.onComplete()
            }
}
