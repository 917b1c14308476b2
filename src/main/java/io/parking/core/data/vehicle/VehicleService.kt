/*
 * Declares the Retrofit endpoints for vehicles, each returning LiveData of an ApiResponse that the
 * repository supplies as a resource's createCall. The two nested data classes are the request
 * bodies for creating and updating a vehicle.
 */
package io.parking.core.data.vehicle

import androidx.lifecycle.LiveData
import io.parking.core.data.api.ApiResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface VehicleService {
    /**
     * The repository passes its licensePlateNumber argument as lpn.
     */
    data class AddVehicle(val jurisdiction: String, val lpn: String, val nickname: String?)
    /**
     * Each field is nullable so an update can leave a value unset.
     */
    data class UpdateVehicle(val jurisdiction: String?, val lpn: String?, val nickname: String?)

    @GET("/v1/parking/vehicles/")
    fun getVehicles(): LiveData<ApiResponse<List<Vehicle>>>

    /**
     * Id is substituted into the path.
     */
    @GET("v1/parking/vehicles/{id}")
    fun getVehicleById(@Path("id") id: Long): LiveData<ApiResponse<Vehicle>>

    @POST("/v1/parking/vehicles/")
    fun addVehicle(@Body vehicle: AddVehicle): LiveData<ApiResponse<Vehicle>>

    @PUT("/v1/parking/vehicles/{id}")
    fun updateVehicle(@Path("id") id: Long, @Body vehicle: UpdateVehicle): LiveData<ApiResponse<Vehicle>>

    @DELETE("/v1/parking/vehicles/{id}")
    fun delete(@Path("id") id: Long): LiveData<ApiResponse<Vehicle>>

}
