/*
 * Stores a HistoryRecord for Gson with every field nullable, converting nested parts through the
 * address, search result type, routable point and metadata mirrors. fromRecord flattens a record
 * into this form, isValid checks the required fields and each nested mirror that is present, and
 * createData rebuilds the record, which succeeds only after isValid has returned true. equals and
 * hashCode compare the same eleven fields so stored copies match by value.
 */
package app.place.dto

import com.google.gson.annotations.SerializedName
import com.mapbox.geojson.Point
import com.mapbox.search.record.HistoryRecord

class HistoryRecordDao(
    @SerializedName("id")
    private val id: String? = null,
    @SerializedName("name")
    private val name: String? = null,
    @SerializedName("coordinate")
    private val coordinate: Point? = null,
    @SerializedName("descriptionText")
    private val descriptionText: String? = null,
    @SerializedName("address")
    private val address: AddressDao? = null,
    @SerializedName("timestamp")
    private val timestamp: Long? = null,
    @SerializedName("searchResultType")
    private val searchResultType: SearchResultTypeDao? = null,
    @SerializedName("makiIcon")
    private val makiIcon: String? = null,
    @SerializedName("categories")
    private val categories: List<String>? = null,
    @SerializedName("routablePoints")
    private val routablePoints: List<RoutablePointDao>? = null,
    @SerializedName("metadata")
    private val metadata: MetadataDao? = null
) : ModelConvertible<HistoryRecord> {
	/**
	 * The required fields id, name, searchResultType and timestamp are unwrapped with !! and throw
	 * if null; optional nested mirrors convert only when present and otherwise pass null.
	 */
	override fun createData(): HistoryRecord =
		HistoryRecord(
			id = id!!,
			name = name!!,
			descriptionText = descriptionText,
			coordinate = coordinate,
			address = address?.createData(),
			makiIcon = makiIcon,
			categories = categories,
			metadata = metadata?.createData(),
			searchResultType = searchResultType!!.createData(),
			routablePoints = routablePoints?.map { it.createData() },
			timestamp = timestamp!!
		)

	/**
	 * Elvis binds tighter than &&, so each nested clause reads as (x?.isValid() ?: default); an
	 * absent address, routable point list or metadata counts as valid, but an absent
	 * searchResultType makes the whole record invalid.
	 */
	override fun isValid(): Boolean =
		id != null
			&& name != null
			&& timestamp != null
			&& address?.isValid() ?: true
			&& searchResultType?.isValid() ?: false
			&& routablePoints?.all { it.isValid() } ?: true
			&& metadata?.isValid() ?: true

	/**
	 * Two instances are equal when all eleven fields are equal under each field's own equals, with
	 * null equal only to null.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is HistoryRecordDao) return false

		if (id != other.id) return false
		if (name != other.name) return false
		if (coordinate != other.coordinate) return false
		if (descriptionText != other.descriptionText) return false
		if (address != other.address) return false
		if (timestamp != other.timestamp) return false
		if (searchResultType != other.searchResultType) return false
		if (makiIcon != other.makiIcon) return false
		if (categories != other.categories) return false
		if (routablePoints != other.routablePoints) return false
		if (metadata != other.metadata) return false

		return true
	}

	/**
	 * Folds the same fields in the same order as equals with multiplier 31, each null field adding
	 * 0, so equal instances hash alike; for example, with only id set the result is id.hashCode()
	 * times 31 to the tenth, wrapping on Int overflow.
	 */
	override fun hashCode(): Int {
		var result = id?.hashCode() ?: 0
		result = 31 * result + (name?.hashCode() ?: 0)
		result = 31 * result + (coordinate?.hashCode() ?: 0)
		result = 31 * result + (descriptionText?.hashCode() ?: 0)
		result = 31 * result + (address?.hashCode() ?: 0)
		result = 31 * result + (timestamp?.hashCode() ?: 0)
		result = 31 * result + (searchResultType?.hashCode() ?: 0)
		result = 31 * result + (makiIcon?.hashCode() ?: 0)
		result = 31 * result + (categories?.hashCode() ?: 0)
		result = 31 * result + (routablePoints?.hashCode() ?: 0)
		result = 31 * result + (metadata?.hashCode() ?: 0)
		return result
	}

	override fun toString(): String = "HistoryRecordDAO(" +
		"id=$id, " +
		"name=$name, " +
		"coordinate=$coordinate, " +
		"descriptionText=$descriptionText, " +
		"address=$address, " +
		"timestamp=$timestamp, " +
		"searchResultType=$searchResultType, " +
		"makiIcon=$makiIcon, " +
		"categories=$categories, " +
		"routablePoints=$routablePoints, " +
		"metadata=$metadata" +
		")"

	companion object Factory {
		/**
		 * Copies scalar fields directly and wraps nested parts through their Factory methods;
		 * mapNotNull drops routable points for which fromRoutablePoint returns null, so the list
		 * can come back shorter than the record's.
		 */
		fun fromRecord(historyRecord: HistoryRecord): HistoryRecordDao =
			HistoryRecordDao(
				id = historyRecord.id,
				name = historyRecord.name,
				descriptionText = historyRecord.descriptionText,
				coordinate = historyRecord.coordinate,
				address = AddressDao.fromAddress(historyRecord.address),
				makiIcon = historyRecord.makiIcon,
				categories = historyRecord.categories,
				metadata = MetadataDao.fromMetadata(historyRecord.metadata),
				searchResultType = SearchResultTypeDao.fromSearchResultType(historyRecord.searchResultType),
				routablePoints = historyRecord.routablePoints?.mapNotNull { RoutablePointDao.fromRoutablePoint(it) },
				timestamp = historyRecord.timestamp
			)
	}
}
