/*
 * Room access to stored documents; reads return live-updating rows whose updated stamp is strictly
 * later than the caller's cutoff.
 */
package io.parking.core.data.termsconditions

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import io.parking.core.data.BaseDao

@Dao
abstract class TermsAndConditionsDao : BaseDao<TermsAndConditions> {

    @Query("SELECT * FROM TermsAndConditions WHERE updated > :minValidTime")
    abstract fun getDocuments(minValidTime: Long): LiveData<List<TermsAndConditions>>
}
