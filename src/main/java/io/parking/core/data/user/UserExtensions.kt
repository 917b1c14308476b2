/*
 * Maps the raw type text to UserType. Only exact lowercase "phone" or "email" match, and any other
 * value gives null.
 */
package io.parking.core.data.user

val User.userType: UserType?
    get() =
        when (type) {
            "phone" -> UserType.PHONE
            "email" -> UserType.EMAIL
            else -> null
        }
