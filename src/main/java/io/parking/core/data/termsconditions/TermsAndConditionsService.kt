/*
 * Retrofit endpoints for legal documents: the full list and the unaccepted list as LiveData
 * responses, the unaccepted list again as an Rx Single, and a POST recording accepted ids.
 */
package io.parking.core.data.termsconditions

import androidx.lifecycle.LiveData
import io.parking.core.data.api.ApiResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface TermsAndConditionsService {
    @GET("/v1/parking/documents")
    fun getDocuments(): LiveData<ApiResponse<List<TermsAndConditions>>>

    @GET("v1/parking/users/acceptance")
    fun getUnacceptedDocuments(): LiveData<ApiResponse<List<TermsAndConditions>>>

    @POST("v1/parking/users/acceptance")
    fun postAccepted(@Body body: AcceptedDocs): Single<List<String>>

    /**
     * Same endpoint as getUnacceptedDocuments, exposed as a Single for Rx chains.
     */
    @GET("v1/parking/users/acceptance")
    fun getUnacceptedDocumentsAsync(): Single<List<TermsAndConditions>>
}
