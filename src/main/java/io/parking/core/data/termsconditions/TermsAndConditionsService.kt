package io.parking.core.data.termsconditions

import androidx.lifecycle.LiveData
import io.parking.core.data.api.ApiResponse
import io.reactivex.Single as v_2
import retrofit2.http.Body as a_2
import retrofit2.http.GET as f_2
import retrofit2.http.POST as o_2

interface TermsAndConditionsService {
    /**
     * The leading slash makes this path absolute, unlike the relative acceptance paths below.
     */
    @f_2("/v1/parking/documents")
    fun getDocuments(): LiveData<ApiResponse<List<TermsAndConditions>>>

    @f_2("v1/parking/users/acceptance")
    fun getUnacceptedDocuments(): LiveData<ApiResponse<List<TermsAndConditions>>>

    /**
     * Same path as the two GETs; the POST records acceptance of the given ids.
     */
    @o_2("v1/parking/users/acceptance")
    fun postAccepted(@a_2 body: AcceptedDocs): v_2<List<String>>

    @f_2("v1/parking/users/acceptance")
    fun getUnacceptedDocumentsAsync(): v_2<List<TermsAndConditions>>
}
