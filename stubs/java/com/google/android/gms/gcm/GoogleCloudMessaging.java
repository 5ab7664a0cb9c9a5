package com.google.android.gms.gcm;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the push registration service (not rebuilt here): register hands back a new
 * registration id for the sender id. Call it off the main thread, as the real one requires.
 */
public class GoogleCloudMessaging {

    private GoogleCloudMessaging() {
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging();
    }

    public String register(String... senderIds) {
        return senderIds[0] + ":" + UUID.randomUUID();
    }
}
