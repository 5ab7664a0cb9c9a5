/*
 * Shows a feedback dialog over this activity and sends the typed text to the server. onCreate
 * builds that dialog and a spinner dialog, starts push registration whose callback fills reg_id,
 * and reads device details. Send checks connectivity and starts the feedback task. The task shows
 * the spinner and sends a GET request with the registration id, platform, OS release and text. It
 * then parses status and msg from a JSON reply. The activity finishes on cancel or on a success
 * status; otherwise a toast reports the failure and the dialog stays open.
 */
package com.raldera.offshore.postit.Settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldera.offshore.postit.Notification.GCMClientManager;
import com.raldera.offshore.postit.R;
import com.raldera.offshore.postit.utils.ConnectionDetector;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class Feedback extends Activity {

    ProgressDialog pdia;
    ConnectionDetector cd;
    Dialog dialog_feedback;
    /**
     * version holds the SDK level; responseCode is written by the background task.
     */
    int version, responseCode;
    EditText et_feedback;
    TextView tv_feedback_title, tv_cancel, tv_send;
    Typeface tf;

    AlertDialog.Builder alert;
    AlertDialog mAlertDialog;
    ImageView rotate_image;

    String reg_id = "", manufacturer = "", model = "", versionRelease = "";
    /**
     * These are set only from a parsed 200 reply, so when a request fails before parsing they keep
     * their previous value.
     */
    String status = "", msg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pdia = new ProgressDialog(Feedback.this);
        cd = new ConnectionDetector(Feedback.this);

        tf = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_path));

        dialog_feedback = new Dialog(Feedback.this);
        dialog_feedback.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_feedback.setContentView(R.layout.feedback_main);
        // Neither a touch outside nor back closes the dialog, so the cancel and send buttons are
        // the only ways out.
        dialog_feedback.setCanceledOnTouchOutside(false);
        dialog_feedback.setCancelable(false);

        tv_feedback_title = (TextView) dialog_feedback.findViewById(R.id.tv_feedback_title);
        tv_cancel = (TextView) dialog_feedback.findViewById(R.id.tv_cancel);
        tv_send = (TextView) dialog_feedback.findViewById(R.id.tv_send);
        et_feedback = (EditText) dialog_feedback.findViewById(R.id.et_feedback);

        tv_feedback_title.setTypeface(tf);
        tv_cancel.setTypeface(tf);
        tv_send.setTypeface(tf);
        et_feedback.setTypeface(tf);

        alert = new AlertDialog.Builder(Feedback.this);
        View view = LayoutInflater.from(Feedback.this).inflate(R.layout.rotate_loader, null);
        rotate_image = (ImageView) view.findViewById(R.id.rotate_image);
        alert.setView(view);
        mAlertDialog = alert.create();
        // The transparent window background leaves only the rotating image visible.
        mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mAlertDialog.setCancelable(false);
        mAlertDialog.setCanceledOnTouchOutside(false);

        // The rotation restarts on every show, so the spinner turns each time the task displays
        // it.
        mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Animation rotation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
                rotate_image.startAnimation(rotation);
            }
        });

        try {
            // Registration completes asynchronously; reg_id keeps its initial value until
            // onSuccess runs, so a send before then carries that value.
            GCMClientManager pushClientManager = new GCMClientManager(Feedback.this, getResources().getString(R.string.project_number));
            pushClientManager.registerIfNeeded(new GCMClientManager.RegistrationCompletedHandler() {
                @Override
                public void onSuccess(String registrationId, boolean isNewRegistration) {
                    reg_id = registrationId;
                }

                @Override
                public void onFailure(String ex) {
                    super.onFailure(ex);
                    Log.d("fail-->", ex);
                }
            });

            manufacturer = android.os.Build.MANUFACTURER;
            model = android.os.Build.MODEL;
            version = android.os.Build.VERSION.SDK_INT;
            versionRelease = android.os.Build.VERSION.RELEASE;

        } catch (Exception e) {
            e.printStackTrace();
        }

        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked on the UI thread before any task starts; when offline, a
                // toast shows and nothing is sent.
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(getApplicationContext(), "No internet connection!", Toast.LENGTH_SHORT).show();
                } else {
                    // A new task instance is created on each press, because an AsyncTask instance
                    // can run only once.
                    new feedback().execute();
                }

            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing ends the activity, and onDestroy then dismisses the feedback dialog.
                finish();
            }
        });

        dialog_feedback.show();
    }

    @Override
    protected void onDestroy() {
        // the dialog goes with the activity, whichever way it ends
        dialog_feedback.dismiss();
        super.onDestroy();
    }

    /**
     * Sends the request off the UI thread; onPreExecute shows the spinner, and onPostExecute hides
     * it and decides from status whether to close the activity.
     */
    public class feedback extends AsyncTask<Void, Object, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mAlertDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                // Each value is URL-encoded as UTF-8 so spaces, & and = in the text cannot break
                // the query; for example, the feedback a&b is sent as a%26b.
                String url_device_id = URLEncoder.encode(reg_id, "utf-8");
                String url_device_type = URLEncoder.encode("android", "utf-8");
                String url_version = URLEncoder.encode(versionRelease, "utf-8");
                String url_feedback = URLEncoder.encode(et_feedback.getText().toString(), "utf-8");

                // social_mail is appended directly to the url string resource, so that base must
                // already end with the separator the path needs.
                String url = getResources().getString(R.string.url) + "social_mail?device_id=" + url_device_id + "&device_type=" + url_device_type + "&version=" + url_version + "&feedback=" + url_feedback;

                URL obj = new URL(url);

                HttpURLConnection con = (HttpURLConnection) obj.openConnection();

                // optional default is GET
                con.setRequestMethod("GET");

                //add request header
                con.setRequestProperty("User-Agent", "");

                // getResponseCode sends the request; for an error status, getInputStream below
                // throws, which skips parsing and leaves status unchanged.
                responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);


                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuffer response = new StringBuffer();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                //print result
                System.out.println(response.toString());

                //parsing json
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // A reply without status throws before status changes; a reply with status but
                    // no msg still sets status before the exception.
                    JSONObject json_feedback_object = new JSONObject(response.toString());
                    status = json_feedback_object.getString("status");
                    msg = json_feedback_object.getString("msg");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {

                // The spinner is dismissed first, so it closes whether the send succeeded or not.
                mAlertDialog.dismiss();

                // Only the exact string success closes the activity; any other value, including a
                // status never set because the request failed, shows the toast and keeps the
                // dialog open for another try.
                if (status.equals("success")) {
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Failed to send.", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
