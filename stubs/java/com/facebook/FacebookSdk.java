package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here). Its Graph requests go to
 * the base URL in the system property "facebook.graph.url" (runs point it at the replacement
 * server in stubs/), and its sign-in signs in the user whose email the property
 * "facebook.login.email" names (the server's first user when it is empty).
 */
public final class FacebookSdk {

    public static String getGraphUrl() {
        return System.getProperty("facebook.graph.url", "https://graph.facebook.com");
    }

    public static String getLoginEmail() {
        return System.getProperty("facebook.login.email", "");
    }

    public static void sdkInitialize(Context applicationContext) {
    }
}
