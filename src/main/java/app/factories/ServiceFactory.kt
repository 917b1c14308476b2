/*
 * Builds navigators: each call returns a new RouterNavigator or LoginNavigator, so no instance is
 * shared between callers.
 */
package app.factories

import app.nav.handler.RouterNavigator
import login.LoginNavigator

class ServiceFactory {
    fun createAuthSettings(): RouterNavigator {
        return RouterNavigator()
    }

    fun createUserSettings(): LoginNavigator {
        return LoginNavigator()
    }
}
