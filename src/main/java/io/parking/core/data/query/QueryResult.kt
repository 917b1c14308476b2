/*
 * Room row, keyed by key plus query, storing the ids fetched so far, the total count and the next
 * page offset, which is null when paging is done.
 */
package io.parking.core.data.query

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "query_result", primaryKeys = ["key_id", "query_id"])
data class QueryResult(
    @ColumnInfo(name = "key_id")
    var key: String,
    @ColumnInfo(name = "query_id")
    var query: String,
    @ColumnInfo(name = "item_ids")
    var itemIds: ArrayList<Long>?,
    @ColumnInfo(name = "total_count")
    var totalCount: Int?,
    @ColumnInfo(name = "next")
    var next: Int?
)
