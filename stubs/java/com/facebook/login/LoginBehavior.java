package com.facebook.login;

/**
 * Stand-in for the Facebook SDK's login behaviours (see com.facebook.FacebookSdk); the stand-in
 * signs in the same way for each.
 */
public enum LoginBehavior {
    WEB_ONLY
}
