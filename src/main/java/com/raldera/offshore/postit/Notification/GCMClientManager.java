/*
 * registerIfNeeded checks the preferences file named after the package. When the stored id is
 * empty, registerInBackground's AsyncTask calls GoogleCloudMessaging off the main thread and
 * reports back on the main thread. The boolean passed to the handler tells whether the id is
 * fresh.
 */
package com.raldera.offshore.postit.Notification;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Registers the device for push messages once and keeps the registration id in preferences, so
 * later calls hand back the stored id without registering again.
 */
public class GCMClientManager {

    public static final String TAG = "GCMClientManager";
    private static final String PROPERTY_REG_ID = "registration_id";

    private String regid;
    private String projectNumber;
    private Activity activity;

    public static abstract class RegistrationCompletedHandler {
        public abstract void onSuccess(String registrationId, boolean isNewRegistration);

        /**
         * Overriding is optional; by default a failure is only logged.
         */
        public void onFailure(String ex) {
            Log.e(TAG, ex);
        }
    }

    public GCMClientManager(Activity activity, String projectNumber) {
        this.activity = activity;
        this.projectNumber = projectNumber;
    }

    public void registerIfNeeded(final RegistrationCompletedHandler handler) {
        regid = getGCMPreferences().getString(PROPERTY_REG_ID, "");
        // An empty string stands for "not registered", so an empty stored value leads to a new
        // registration.
        if (regid.isEmpty()) {
            registerInBackground(handler);
        } else {
            // This runs at once on the caller's thread, with isNewRegistration false.
            handler.onSuccess(regid, false);
        }
    }

    private void registerInBackground(final RegistrationCompletedHandler handler) {
        new AsyncTask<Void, Void, String>() {
            // Set on the worker thread and read in onPostExecute, where a null result signals
            // failure.
            String error;

            @Override
            protected String doInBackground(Void... params) {
                try {
                    return GoogleCloudMessaging.getInstance(activity).register(projectNumber);
                } catch (Exception ex) {
                    error = "Error :" + ex.getMessage();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String registrationId) {
                if (registrationId == null) {
                    handler.onFailure(error);
                    return;
                }
                regid = registrationId;
                // The id is saved only on success, so a failed attempt is retried on the next
                // registerIfNeeded; commit writes synchronously.
                getGCMPreferences().edit().putString(PROPERTY_REG_ID, regid).commit();
                handler.onSuccess(regid, true);
            }
        }.execute();
    }

    private SharedPreferences getGCMPreferences() {
        return activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
    }
}
