package com.facebook;

/**
 * Stand-in for the Facebook SDK's profile (see FacebookSdk). The app reads its user from /me, so
 * the stand-in keeps no profile data.
 */
public final class Profile {

    private static Profile currentProfile;

    public static void fetchProfileForCurrentAccessToken() {
    }

    public static void setCurrentProfile(Profile profile) {
        currentProfile = profile;
    }
}
