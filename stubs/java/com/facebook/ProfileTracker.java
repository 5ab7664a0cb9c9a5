package com.facebook;

/**
 * Stand-in for the Facebook SDK's profile tracker (see FacebookSdk); the stand-in's profile does
 * not change, so it is never called.
 */
public abstract class ProfileTracker {

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    /** Nothing to stop: the stand-in tracks nothing. */
    public void stopTracking() {
    }
}
