/*
 * Abstract data-access contract for the User entity. It offers blocking, Single and LiveData
 * reads.
 */
package io.parking.core.data.user

import androidx.lifecycle.LiveData

import io.parking.core.data.BaseDao

import io.reactivex.Single

abstract class UserDao : BaseDao<User> {
    abstract fun deleteUsers()

    abstract fun getUser(): User

    abstract fun getUserId(): Single<Long>

    /**
     * minValidTime is passed through to the implementation.
     */
    abstract fun findUser(minValidTime: Long): LiveData<User>

    abstract fun getUserIdLiveData(): LiveData<Long>
}
