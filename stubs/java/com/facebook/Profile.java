package com.facebook;

/**
 * Stand-in for the Facebook SDK's profile (see FacebookSdk). The app reads its user from /me, so
 * the stand-in fetches and keeps no profile.
 */
public final class Profile {

    public static void fetchProfileForCurrentAccessToken() {
    }

    public static void setCurrentProfile(Profile profile) {
    }
}
