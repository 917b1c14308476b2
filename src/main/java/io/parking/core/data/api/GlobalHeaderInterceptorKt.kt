/*
 * Builds request copies with a locale query parameter taken from getLanguageTag and a User-Agent
 * header taken from the JVM's http.agent property.
 */
@file:JvmName("GlobalHeaderInterceptorKt")

package io.parking.core.data.api

import okhttp3.Request
import app.dialog.getLanguageTag

fun attachLocaleParameter(request: Request): Request.Builder {
   return request.newBuilder().url(
        request.url()
            .newBuilder()
            .addQueryParameter("locale", getLanguageTag())
            .build()
    )
}

/**
 * When http.agent is unset, the fixed fallback agent string is sent; addHeader adds this alongside
 * any existing User-Agent.
 */
fun attachUserAgent(request: Request) = request.newBuilder().addHeader(
    "User-Agent", System.getProperty("http.agent")
    ?: "PP Android V2"
)
