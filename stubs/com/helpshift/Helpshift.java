// Stand-in for the Helpshift SDK entry class com.helpshift.Helpshift (Helpshift SDK X),
// which is not served. Only the members the app calls; it keeps the user it is given and forgets
// it on logout. No FAQ or chat service behind it.
package com.helpshift;

import java.util.HashMap;
import java.util.Map;

public final class Helpshift {

    private static final Map<String, String> user = new HashMap<>();

    private Helpshift() {
    }

    /** Identifies the user (userId, userEmail, userName) for later conversations. */
    public static synchronized void login(Map<String, String> userData) {
        user.clear();
        user.putAll(userData);
    }

    /** Forgets the identified user. */
    public static synchronized void logout() {
        user.clear();
    }
}
