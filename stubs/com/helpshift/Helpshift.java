// Stand-in for the Helpshift SDK entry class com.helpshift.Helpshift (Helpshift SDK X),
// which is not served. Only the members the app calls; install keeps the app's Helpshift
// credentials (refusing Android versions below 5.0, as the SDK does), and it keeps the user it is
// given and forgets it on logout. No FAQ or chat service behind it: showFAQs and showConversation
// note which support screen was asked for, with its config and the user, where a test reads it
// (lastShown, lastShownConfig) and the device log shows it.
package com.helpshift;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class Helpshift {

    private static final Map<String, String> user = new HashMap<>();

    private static final Map<String, Object> installConfig = new HashMap<>();

    private static final Map<String, Object> shownConfig = new HashMap<>();

    private static String shown;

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

    /** Opens the FAQ screen over the activity; config holds options such as enableContactUs. */
    public static void showFAQs(Activity activity, Map<String, Object> config) {
        show("FAQ", config);
    }

    /** Opens a conversation with support over the activity. */
    public static void showConversation(Activity activity, Map<String, Object> config) {
        show("CONVERSATION", config);
    }

    /** The support screen last asked for ("FAQ" or "CONVERSATION"), or null. */
    public static synchronized String lastShown() {
        return shown;
    }

    /** The config the last support screen was asked for with. */
    public static synchronized Map<String, Object> lastShownConfig() {
        return new HashMap<>(shownConfig);
    }

    private static synchronized void show(String screen, Map<String, Object> config) {
        shown = screen;
        shownConfig.clear();
        if (config != null) {
            shownConfig.putAll(config);
        }
        Log.i("Helpshift", screen + " " + shownConfig + " for " + user);
    }
}
