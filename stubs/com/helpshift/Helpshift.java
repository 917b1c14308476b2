// Stand-in for the Helpshift SDK entry class com.helpshift.Helpshift (Helpshift SDK X),
// which is not served. Only the members the app calls; install keeps the app's Helpshift
// credentials (refusing Android versions below 5.0, as the SDK does), and it keeps the user it is
// given and forgets it on logout. No FAQ or chat service behind it.
package com.helpshift;

import android.app.Application;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public final class Helpshift {

    private static final Map<String, String> user = new HashMap<>();

    private static final Map<String, Object> installConfig = new HashMap<>();

    private Helpshift() {
    }

    /** Installs the SDK for the app with its Helpshift platform id and domain. */
    public static synchronized void install(Application application, String platformId, String domain,
            Map<String, Object> config) throws UnsupportedOSVersionException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            throw new UnsupportedOSVersionException("Helpshift needs Android 5.0 or later");
        }
        installConfig.clear();
        installConfig.putAll(config);
        installConfig.put("platformId", platformId);
        installConfig.put("domain", domain);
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
