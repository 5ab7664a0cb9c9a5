package com.google.android.gms.ads;

/**
 * Stand-in for the ads service's request (ads are not rebuilt here); the test devices added to it
 * make no difference to the stand-in ads.
 */
public class AdRequest {

    public static final String DEVICE_ID_EMULATOR = "B3EEABB8EE11C2BE770B684D95219ECB";

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
