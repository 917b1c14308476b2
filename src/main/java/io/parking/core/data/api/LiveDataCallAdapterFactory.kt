/*
 * Lets Retrofit service methods return LiveData: get checks the declared return type and pulls out
 * the body type, and the adapter wraps each Call in a LiveData that sends the request once and
 * posts its single outcome.
 */
package io.parking.core.data.api

import androidx.lifecycle.LiveData
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Adapts service methods declared as LiveData<ApiResponse<T>>: the call is sent when the LiveData
 * first becomes active, and its outcome is posted as an [ApiResponse] whose error message is read
 * by [BasicErrorParser].
 */
class LiveDataCallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit try its other call adapter factories for this method.
        if (getRawType(returnType) != LiveData::class.java) {
            return null
        }
        val observableType = getParameterUpperBound(0, returnType as ParameterizedType)
        if (getRawType(observableType) != ApiResponse::class.java) {
            throw IllegalArgumentException("type must be an ApiResponse")
        }
        if (observableType !is ParameterizedType) {
            throw IllegalArgumentException("ApiResponse must be parameterized")
        }
        // Example: LiveData<ApiResponse<User>> gives User, the type Retrofit's converter reads the
        // body as.
        val bodyType = getParameterUpperBound(0, observableType)
        return LiveDataCallAdapter<Any>(bodyType)
    }

    private class LiveDataCallAdapter<R>(private val responseType: Type) :
        CallAdapter<R, LiveData<ApiResponse<R>>> {

        override fun responseType() = responseType

        override fun adapt(call: Call<R>): LiveData<ApiResponse<R>> {
            return object : LiveData<ApiResponse<R>>() {
                private val started = AtomicBoolean(false)

                override fun onActive() {
                    super.onActive()
                    // onActive runs each time the observer count goes from zero to one; the flag
                    // keeps later activations from enqueueing the same Call again, which Retrofit
                    // refuses.
                    if (started.compareAndSet(false, true)) {
                        call.enqueue(object : Callback<R> {
                            override fun onResponse(call: Call<R>, response: Response<R>) {
                                // postValue may be called from any thread and delivers on the main
                                // thread; a value posted while inactive reaches the next observer
                                // that becomes active.
                                postValue(ApiResponse(response, BasicErrorParser()))
                            }

                            override fun onFailure(call: Call<R>, throwable: Throwable) {
                                postValue(ApiResponse(throwable))
                            }
                        })
                    }
                }
            }
        }
    }
}
