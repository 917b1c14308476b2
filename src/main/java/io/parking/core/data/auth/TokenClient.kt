/*
 * Gets tokens from the token endpoint and keeps them in the wrapped TokenRepository, which also
 * handles load, save and clear directly. Each public method builds a form field map with client
 * id, secret, grant type and scope. It then posts the map through TokenService and passes the
 * response to handleTokenResponse, which turns it into Token objects and saves them.
 */
package io.parking.core.data.auth

import android.content.Context
import io.parking.core.data.Resource
import java.util.Locale
import park.princeton.R
import io.reactivex.Completable
import io.reactivex.Flowable

class TokenClient(
        private val context: Context,
        private val tokenRepository: TokenRepository,
        private val tokenService: TokenService) : TokenRepository by tokenRepository {

    private fun buildRefreshMap(token: Token): Map<String, String> {
        val grantType = TokenService.GrantType.REFRESH_TOKEN.name.toLowerCase(Locale.getDefault())

        // Scope is sent as "mobile:parking offline_access", since stringFromList joins in argument
        // order with single spaces.
        return mapOf(
                TokenService.TokenRequestKeys.REFRESH_TOKEN to token.value,
                TokenService.TokenRequestKeys.CLIENT_ID to context.getString(R.string.clientId),
                TokenService.TokenRequestKeys.CLIENT_SECRET to context.getString(R.string.clientSecret),
                TokenService.TokenRequestKeys.GRANT_TYPE to grantType,
                TokenService.TokenRequestKeys.SCOPE to TokenService.Scope.stringFromList(
                        TokenService.Scope.MOBILE_PARKING,
                        TokenService.Scope.OFFLINE_ACCESS)
        )
    }

    private fun buildRequestMap(username: String? = null,
                                password: String? = null,
                                type: TokenService.GrantType): Map<String, String> {
        // The enum name is lowercased, so CLIENT_CREDENTIALS becomes "client_credentials" and
        // PASSWORD becomes "password".
        val grantType = type.name.toLowerCase(Locale.ROOT)

        val tokens = mutableMapOf(
                TokenService.TokenRequestKeys.CLIENT_ID to context.getString(R.string.clientId),
                TokenService.TokenRequestKeys.CLIENT_SECRET to context.getString(R.string.clientSecret),
                TokenService.TokenRequestKeys.GRANT_TYPE to grantType,
                TokenService.TokenRequestKeys.SCOPE to
                        TokenService.Scope.stringFromList(
                                TokenService.Scope.MOBILE_PARKING,
                                TokenService.Scope.OFFLINE_ACCESS)
        )

        // Credentials are added only when both are given; otherwise the map carries just the
        // client fields.
        if (username != null && password != null) {
            tokens[TokenService.TokenRequestKeys.USERNAME] = username
            tokens[TokenService.TokenRequestKeys.PASSWORD] = password
        }

        return tokens
    }

    /**
     * Access and ID tokens get the current epoch second and the response's expiresIn, while the
     * refresh token gets neither, so its isExpired is always false. Missing fields are skipped;
     * with none present, save receives an empty array.
     */
    private fun handleTokenResponse(body: TokenService.TokenResponseBody): Completable {
        val tokens = arrayListOf<Token>()

        body.accessToken?.let {
            tokens.add(Token(Token.Type.ACCESS, it, System.currentTimeMillis() / 1000, body.expiresIn))
        }
        body.idToken?.let {
            tokens.add(Token(Token.Type.ID, it, System.currentTimeMillis() / 1000, body.expiresIn))
        }
        body.refreshToken?.let {
            tokens.add(Token(Token.Type.REFRESH, it))
        }

        return this@TokenClient.save(*tokens.toTypedArray())
    }

    fun refreshTokens(token: Token? = null): Completable {
        // Without an argument, the stored refresh token is read by blocking the calling thread on
        // load, and a load error is thrown here rather than through the returned Completable.
        val refreshToken = token
                ?: this@TokenClient.load(Token.Type.REFRESH).blockingGet()

        val retrofitToken = tokenService.request(buildRefreshMap(refreshToken))

        // singleOrError fails unless exactly one response is emitted.
        return retrofitToken.toObservable().singleOrError()
                .flatMapCompletable(::handleTokenResponse)
    }

    /**
     * The success Resource is emitted only after the tokens are saved. A request or save error
     * becomes an error Resource with the network message.
     */
    fun requestInitial(): Flowable<Resource<TokenService.TokenResponseBody>> {
        return tokenService
                .request(buildRequestMap(type = TokenService.GrantType.CLIENT_CREDENTIALS))
                .flatMap { result ->
                    handleTokenResponse(result).andThen(
                            Flowable.just(Resource.success(result)))
                }.onErrorReturn {
                    Resource.error(context.getString(R.string.error_network), null, null)
                }
    }

    /**
     * The numeric username is sent as its decimal string with the password grant.
     */
    fun requestTokens(username: Long, password: String): Completable {
        return tokenService
                .request(
                        buildRequestMap(
                                username.toString(),
                                password,
                                TokenService.GrantType.PASSWORD))
                .toObservable()
                .singleOrError()
                .flatMapCompletable(::handleTokenResponse)
    }
}
