/*
 * Copies a search address into a Gson-stored record and back, one field to the field of the same
 * name, so a stored address rebuilds the same six parts it was saved with. fromAddress turns a
 * null model into a null record, and isValid never rejects, since every part may be missing.
 */
package app.place.dto

import com.google.gson.annotations.SerializedName
import com.mapbox.search.result.SearchAddress

/** Stored form of an address. Every part is optional, so any stored address converts. */
data class AddressDao(
    @SerializedName("houseNumber")
    private val houseNumber: String? = null,
    @SerializedName("street")
    private val street: String? = null,
    @SerializedName("place")
    private val place: String? = null,
    @SerializedName("region")
    private val region: String? = null,
    @SerializedName("postcode")
    private val postcode: String? = null,
    @SerializedName("country")
    private val country: String? = null
) : ModelConvertible<SearchAddress> {

    override fun createData(): SearchAddress =
        SearchAddress(
            houseNumber = houseNumber,
            street = street,
            place = place,
            region = region,
            postcode = postcode,
            country = country
        )

    override fun isValid(): Boolean = true

    companion object Factory {
        /**
         * Null in, null out; any non-null address converts, whatever parts it lacks.
         */
        fun fromAddress(address: SearchAddress?): AddressDao? =
            address?.let {
                AddressDao(
                    houseNumber = it.houseNumber,
                    street = it.street,
                    place = it.place,
                    region = it.region,
                    postcode = it.postcode,
                    country = it.country
                )
            }
    }
}
