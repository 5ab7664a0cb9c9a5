package com.facebook;

import android.content.Intent;

/**
 * Stand-in for the Facebook SDK's callback manager (see FacebookSdk). The stand-in sign-in
 * answers its callback directly, so no activity result is for it.
 */
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
