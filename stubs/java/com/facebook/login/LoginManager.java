/*
 * Unlike the SDK, which opens a sign-in screen and delivers its result through the
 * CallbackManager's onActivityResult, this stub ignores the activity, the callback manager and the
 * login behaviour and posts straight to the server's token endpoint.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Facebook SDK's sign-in (see com.facebook.FacebookSdk). It asks the Graph
 * server's sign-in for a token of the configured user and grants the permissions asked for,
 * together with public_profile and those granted to the current token before. The registered
 * callback then gets the result on the main thread.
 */
public class LoginManager {

    private static LoginManager instance;
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void setLoginBehavior(LoginBehavior loginBehavior) {
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(permissions);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(permissions);
    }

    private void logIn(Collection<String> permissions) {
        final Set<String> granted = new HashSet<String>(permissions);
        granted.add("public_profile");
        if (AccessToken.getCurrentAccessToken() != null) {
            granted.addAll(AccessToken.getCurrentAccessToken().getPermissions());
        }
        Bundle params = new Bundle();
        params.putString("email", FacebookSdk.getLoginEmail());
        params.putString("scope", TextUtils.join(",", granted));
        new GraphRequest(null, "/oauth/access_token", params, HttpMethod.POST, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (response.getError() != null) {
                    callback.onError(new FacebookException(response.getError()));
                    return;
                }
                AccessToken token = new AccessToken(response.getJSONObject().optString("access_token"), "",
                        response.getJSONObject().optString("user_id"), granted, null, null, null, null);
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token));
            }
        }).executeAsync();
    }
}
