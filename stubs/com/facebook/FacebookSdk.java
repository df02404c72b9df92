// Stand-in for the Facebook SDK (not available here): only the app-events switch is kept.
package com.facebook;

public class FacebookSdk {
    private static boolean autoLogAppEventsEnabled;

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        autoLogAppEventsEnabled = enabled;
    }
}
