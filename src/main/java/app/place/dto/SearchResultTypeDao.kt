/*
 * Pairs each stored entry with one search result type; createData hands that type back and isValid
 * never rejects.
 */
package app.place.dto

import com.mapbox.search.result.SearchResultType

/** Stored form of the kind of a search result. */
enum class SearchResultTypeDao(private val type: SearchResultType) : ModelConvertible<SearchResultType> {
    ADDRESS(SearchResultType.ADDRESS),
    POI(SearchResultType.POI),
    COUNTRY(SearchResultType.COUNTRY),
    REGION(SearchResultType.REGION),
    PLACE(SearchResultType.PLACE),
    DISTRICT(SearchResultType.DISTRICT),
    LOCALITY(SearchResultType.LOCALITY),
    NEIGHBORHOOD(SearchResultType.NEIGHBORHOOD),
    POSTCODE(SearchResultType.POSTCODE);

    override fun createData(): SearchResultType = type

    override fun isValid(): Boolean = true

    companion object {
        /**
         * Scans the nine entries for the one holding this type; a type with no entry makes first
         * throw NoSuchElementException.
         */
        fun fromSearchResultType(type: SearchResultType): SearchResultTypeDao = values().first { it.type == type }
    }
}
