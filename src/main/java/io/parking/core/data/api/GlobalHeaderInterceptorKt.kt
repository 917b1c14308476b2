@file:JvmName("GlobalHeaderInterceptorKt")

package io.parking.core.data.api

import ae.Request
import app.dialog.LocaleUtils

fun attachLocaleParameter(request: Request): Request.Builder {
   return request.newBuilder().url(
        request.url()
            .newBuilder()
            .c("locale", LocaleUtils.currentLocale())
            .build()
    )
}

fun attachUserAgent(request: Request) = request.newBuilder().a(
    "User-Agent", System.getProperty("http.agent")
    ?: "PP Android V2"
)
