package io.parking.core.data.query

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface QueryDao {
    /**
     * REPLACE keeps one stored result per key and query; saving a newer one overwrites the old
     * row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(result: QueryResult)

    /**
     * Null when no page of this key and query was stored.
     */
    @Query("SELECT * FROM query_result WHERE key_id = :key AND query_id = :query")
    fun getQueryResult(key: String, query: String): QueryResult?
}
