/*
 * Declares the Retrofit endpoints for wallets under /v1/parking/wallets and the JSON request
 * bodies sent to them. Every endpoint returns LiveData wrapping an ApiResponse, which the
 * repository's resource classes consume. The {id} path segment is filled from the Long argument.
 * The nested body classes map Kotlin properties to snake_case JSON keys through SerializedName.
 */
package io.parking.core.data.wallet

import androidx.lifecycle.LiveData

import com.google.gson.annotations.SerializedName

import io.parking.core.data.api.ApiResponse
import io.parking.core.data.session.SessionService
import io.parking.core.data.wallet.Wallet.Transaction

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * REST API for handling wallet interactions
 */
interface WalletService {
    /**
     * Declared as a property with a getter annotation, so each read of `all` builds a new call
     * rather than reusing one.
     */
    @get:GET("/v1/parking/wallets")
    val all : LiveData<ApiResponse<List<Wallet>>>

    @GET("/v1/parking/wallets/{id}")
    fun get(@Path("id") id: Long): LiveData<ApiResponse<Wallet>>

    @POST("/v1/parking/wallets")
    fun createWallet(@Body wallet: CreateWalletBody):LiveData<ApiResponse<Wallet>>

    @PUT("/v1/parking/wallets/{id}")
    fun updateWallet(@Path("id") id: Long, @Body wallet: UpdateWalletBody):LiveData<ApiResponse<Wallet>>

    /**
     * Declared with the same getter-annotation pattern as `all`. Because the path is more
     * specific, it can share the /wallets prefix with the {id} routes without clashing.
     */
    @get:GET("/v1/parking/wallets/offers")
    val offers: LiveData<ApiResponse<List<Offer>>>

    @GET("/v1/parking/wallets/{id}/transactions")
    fun getTransactions(@Path("id")id : Long):LiveData<ApiResponse<List<Transaction>>>


    /**
     * Both autoRecharge and rechargeAmount are sent on every update. rechargeAmount may be null
     * when no amount is given.
     */
    data class UpdateWalletBody(
            @SerializedName("payment") val payment: SessionService.SessionPayment?,
            @SerializedName("auto_recharge") var autoRecharge: Boolean,
            @SerializedName("recharge_amount") var rechargeAmount: Float?
    )

    data class CreateWalletBody(
            @SerializedName("offer_id") val offerId: Long,
            @SerializedName("payment") val payment: SessionService.SessionPayment?,
            @SerializedName("initial_amount") val initialAmount: Float,
            @SerializedName("recharge_amount") val rechargeAmount: Float
    )



}
