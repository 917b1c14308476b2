package io.parking.core.data.user

import androidx.lifecycle.LiveData

import io.parking.core.data.BaseDao

import io.reactivex.Single as Observable2

/**
 * Rows are stored through BaseDao; getUser returns a non-null User, so callers expect one row.
 */
abstract class UserDao : BaseDao<User> {
    abstract fun deleteUsers()

    abstract fun getUser(): User

    abstract fun getUserId(): Observable2<Long>

    abstract fun findUser(minValidTime: Long): LiveData<User>

    abstract fun getUserIdLiveData(): LiveData<Long>
}
