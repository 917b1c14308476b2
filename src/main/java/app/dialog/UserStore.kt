/*
 * Logs the user into Helpshift with id, email and full name, and logs out on reset.
 */
package app.dialog

import io.parking.core.data.user.User

object UserStore {

    fun identifyUser(user: User) {
        val config = HashMap<String, String?>()
        config["userId"] = "${user.id}"
        config["userEmail"] = "${user.email}"
        // A null field is written as the text null by the template, so a null first name with last
        // name Doe gives "null Doe".
        config["userName"] = "${user.firstName} ${user.lastName}"
        com.helpshift.Helpshift.login(config)

    }

    fun resetUser() {
        com.helpshift.Helpshift.logout()
    }
}
