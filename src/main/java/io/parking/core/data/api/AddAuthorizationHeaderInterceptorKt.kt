/*
 * Copies the request into a builder with an added "Authorization: Bearer <token>" header;
 * addHeader appends rather than replacing an existing one.
 */
@file:JvmName("AddAuthorizationHeaderInterceptorKt")

package io.parking.core.data.api

import okhttp3.Request

fun attachAuthorizationHeader(request: Request, accessToken: String): Request.Builder {
    return request.newBuilder().addHeader("Authorization", "Bearer $accessToken")
}
