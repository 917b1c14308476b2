package app.place.dto

import com.google.gson.annotations.SerializedName
import com.mapbox.search.SearchResultMetadata

/**
 * Stored place details: opening hours, photos and parking capacity. Photos that are not valid are
 * dropped when converting; invalid opening hours or capacity make the whole record invalid.
 */
data class MetadataDao(
    @SerializedName("openHours")
    private val openHours: PeriodsDao? = null,
    @SerializedName("primaryPhotos")
    private val primaryPhotos: List<ImageInfoDao>? = null,
    @SerializedName("capacity")
    private val capacity: CapacityDao? = null
) : ModelConvertible<SearchResultMetadata> {

    override fun createData(): SearchResultMetadata =
        SearchResultMetadata(
            openHours = openHours?.createData(),
            primaryPhotos = primaryPhotos?.filter { it.isValid() }?.map { it.createData() },
            capacity = capacity?.createData()
        )

    /**
     * A missing part counts as valid, so only a part that is present and invalid fails the record.
     * Photos take no part because createData filters them.
     */
    override fun isValid(): Boolean =
        (openHours?.isValid() ?: true) && (capacity?.isValid() ?: true)

    companion object Factory {
        fun fromMetadata(metadata: SearchResultMetadata?): MetadataDao? =
            metadata?.let {
                MetadataDao(
                    openHours = PeriodsDao.fromOpeningHours(it.openHours),
                    primaryPhotos = it.primaryPhotos?.map { photo -> ImageInfoDao.fromImageInfo(photo) },
                    capacity = CapacityDao.fromCapacity(it.capacity)
                )
            }
    }
}
