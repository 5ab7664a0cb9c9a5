/*
 * Runs the sign-in screen, which switches between login, registration and password-reset modes by
 * showing and hiding one shared set of fields and buttons. Each submit button checks its input and
 * network access, then starts an AsyncTask that calls the server under the base URL held in a
 * string resource. All four tasks share the activity fields status, msg and responseCode and the
 * one loader dialog, which shows while a request runs. A successful login stores the user profile
 * in the "User_Detail" preferences and then starts check_account. That task copies linked Facebook
 * and Twitter accounts into the local database and opens MenuActivity or Welcome. When a user id
 * is already stored, the form is hidden and the screen jumps to MenuActivity once the logo
 * animation ends.
 */
package com.raldera.offshore.postit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldera.offshore.postit.Notification.GCMClientManager;
import com.raldera.offshore.postit.Others.Welcome;
import com.raldera.offshore.postit.utils.ConnectionDetector;
import com.raldera.offshore.postit.utils.DatabaseHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class Login extends Activity
{
    ConnectionDetector cd;
    DatabaseHelper db;
    /**
     * HTTP status of the latest request. Each task resets it to 0 in onPreExecute, so 0 afterwards
     * means no response code was read, for example because opening the connection threw.
     */
    int responseCode;
    /**
     * Reused by register and check_account; login and forgot_password open their own local
     * connections instead.
     */
    HttpURLConnection conn;
    URL url;
    ProgressDialog pdia;
    private WebView webview;
    RelativeLayout rl_main;
    Animation anim, anim1;
    ImageView iv_postit, rotate_image;
    EditText et_name, et_email, et_password;
    View view_register, view_password, view_login1;
    TextView tv_login, tv_register, tv_forgot_password, tv_register1, tv_send_email, tv_login1;
    /**
     * The click handlers copy trimmed input into name, email and password so that the background
     * threads read these strings and not the EditTexts. reg_id is filled by the GCM callback and
     * is still "" if that has not finished before login. p_userid is set by the login task and
     * sent by check_account.
     */
    String action = "", name = "", email = "", password = "", reg_id = "", status = "", msg = "", p_userid = "";
    AlertDialog.Builder alert;
    /**
     * Loader shown in every task's onPreExecute and dismissed in every onPostExecute; it is built
     * once in onCreate and reused for every request.
     */
    AlertDialog mAlertDialog;
    Typeface tf;
    /**
     * Raw "facebook" and "twitter" strings from the android_userdata response, parsed by
     * check_account.
     */
    String facebookdata="", twitterdata="";

    /**
     * Builds the screen in login mode, prepares the loader and background, starts GCM registration
     * and the logo animations, and attaches one click handler per button to move between the modes
     * or start a request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        cd = new ConnectionDetector(Login.this);
        db = new DatabaseHelper(Login.this);
        pdia = new ProgressDialog(Login.this);
        // Font loaded from an asset path held in a string resource; it is applied below to every
        // button label and input field.
        tf = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_path));

        webview = (WebView)findViewById(R.id.webview);
        rl_main = (RelativeLayout)findViewById(R.id.rl_main);
        iv_postit = (ImageView)findViewById(R.id.iv_postit);
        et_name = (EditText)findViewById(R.id.et_name);
        et_email = (EditText)findViewById(R.id.et_email);
        et_password = (EditText)findViewById(R.id.et_password);
        view_register = findViewById(R.id.view_register);
        view_password = findViewById(R.id.view_password);
        view_login1 = findViewById(R.id.view_login1);
        tv_login = (TextView)findViewById(R.id.tv_login);
        tv_register = (TextView)findViewById(R.id.tv_register);
        tv_forgot_password = (TextView)findViewById(R.id.tv_forgot_password);
        tv_register1 = (TextView)findViewById(R.id.tv_register1);
        tv_send_email = (TextView)findViewById(R.id.tv_send_email);
        tv_login1 = (TextView)findViewById(R.id.tv_login1);

        tv_login.setTypeface(tf);
        tv_register.setTypeface(tf);
        tv_forgot_password.setTypeface(tf);
        tv_register1.setTypeface(tf);
        tv_send_email.setTypeface(tf);
        tv_login1.setTypeface(tf);

        // Starting layout is login mode: email, password, login, register and forgot-password stay
        // visible, while the name field, send-email, register-submit and back-to-login are hidden.
        et_name.setVisibility(View.GONE);
        tv_send_email.setVisibility(View.GONE);
        tv_register1.setVisibility(View.GONE);
        tv_login1.setVisibility(View.GONE);
        view_login1.setVisibility(View.GONE);

        // Focus goes to the login button, so the screen opens with focus on that button rather
        // than on an input field.
        tv_login.setFocusable(true);
        tv_login.setFocusableInTouchMode(true);
        tv_login.requestFocus();

        et_name.setTypeface(tf);
        et_email.setTypeface(tf);
        et_password.setTypeface(tf);
        tv_login.setTypeface(tf);
        tv_register.setTypeface(tf);
        tv_forgot_password.setTypeface(tf);
        tv_register1.setTypeface(tf);
        tv_forgot_password.setTypeface(tf);
        tv_send_email.setTypeface(tf);
        tv_login1.setTypeface(tf);

        // Background is an HTML page from the app's assets, with JavaScript switched on for it.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl("file:///android_asset/animated-background-gradient/index.html");

        anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.splash_anim);
        anim1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.splash_anim1);

        // The layout runs splash_anim and the logo runs splash_anim1; the listener set further
        // down acts when anim1 ends.
        rl_main.startAnimation(anim);
        iv_postit.startAnimation(anim1);

        // The loader uses the rotate_loader layout in a transparent window, and because it can't
        // be cancelled by back or an outside touch, only a task's onPostExecute closes it.
        alert = new AlertDialog.Builder(this);
        View alertView = LayoutInflater.from(this).inflate(R.layout.rotate_loader, null);
        rotate_image = (ImageView)alertView.findViewById(R.id.rotate_image);
        alert.setView(alertView);
        mAlertDialog = alert.create();
        mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mAlertDialog.setCancelable(false);
        mAlertDialog.setCanceledOnTouchOutside(false);
        // The rotation starts afresh each time the dialog is shown, so every request spins the
        // image from the start.
        mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialog)
            {
                Animation startRotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
                rotate_image.startAnimation(startRotateAnimation);
            }
        });

        // Setting a WebViewClient keeps any navigation inside this WebView; the override only
        // passes on to the default behaviour.
        webview.setWebViewClient(new WebViewClient()
        {
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
            }
        });

        try
        {
            // Registers for push messages with the project number from resources. On success
            // reg_id is kept and later sent as p_regid with the login. An exception while setting
            // this up is printed and ignored, which leaves reg_id as "".
            GCMClientManager pushClientManager = new GCMClientManager(Login.this, getResources().getString(R.string.project_number));
            pushClientManager.registerIfNeeded(new GCMClientManager.RegistrationCompletedHandler()
            {
                @Override
                public void onSuccess(String registrationId, boolean isNewRegistration)
                {
                    reg_id = registrationId;
                }

                @Override
                public void onFailure(String ex)
                {
                    // On failure the default handling runs and reg_id keeps its previous value.
                    super.onFailure(ex);
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // The login task writes "User_Detail"; a non-empty user_id there means a user has already
        // signed in on this device.
        final SharedPreferences sp_user_detail = getSharedPreferences("User_Detail", Context.MODE_PRIVATE);
        if(!sp_user_detail.getString("user_id", "").equals(""))
        {
            // A signed-in user doesn't see the form while the logo animation plays.
            rl_main.setVisibility(View.GONE);
        }

        anim1.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // Preferences are read again when the animation ends, so the redirect happens only
                // after the splash. Calling finish() first means Login doesn't stay behind
                // MenuActivity.
                if(!sp_user_detail.getString("user_id", "").equals(""))
                {
                    rl_main.setVisibility(View.GONE);
                    Login.this.finish();
                    Intent intent = new Intent(getApplicationContext(),MenuActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }
        });

        // Login submit, with checks in this order: empty email, empty password, password under 6
        // characters after trimming ("abc12 " becomes "abc12", 5 characters, and is rejected),
        // then email format. When the format fails there is no else branch, because isValidMail
        // shows its own "Invalid Email" toast.
        tv_login.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (et_email.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Enter Email", Toast.LENGTH_SHORT).show();
                }
                else if (et_password.getText().toString().trim().equals(""))
                {
                    Toast.makeText(getApplicationContext(), "Enter Password", Toast.LENGTH_SHORT).show();
                }
                else if(et_password.getText().toString().trim().length() < 6)
                {
                    Toast.makeText(getApplicationContext(), "Enter Valid Password", Toast.LENGTH_SHORT).show();
                }
                else if (isValidMail(et_email.getText().toString().trim())) {

                    // Copied here on the UI thread; the login task reads these fields in
                    // doInBackground.
                    email = et_email.getText().toString().trim();
                    password = et_password.getText().toString().trim();

                    if (!cd.isConnectingToInternet()) {
                        Toast.makeText(getApplicationContext(), "No internet connection!", Toast.LENGTH_SHORT).show();
                    } else {
                        new login().execute();
                    }
                }
            }
        });

        // Reset mode leaves only the email field and the send-email button; the other buttons,
        // including back-to-login, are hidden until a successful reset brings back login mode.
        tv_forgot_password.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                et_name.setVisibility(View.GONE);
                et_password.setVisibility(View.GONE);
                tv_login.setVisibility(View.GONE);
                tv_register.setVisibility(View.GONE);
                tv_login1.setVisibility(View.GONE);
                tv_register1.setVisibility(View.GONE);
                tv_forgot_password.setVisibility(View.GONE);

                et_email.setVisibility(View.VISIBLE);
                tv_send_email.setVisibility(View.VISIBLE);

                // Focus moves to the send-email button once the other controls are hidden.
                tv_send_email.setFocusable(true);
                tv_send_email.setFocusableInTouchMode(true);
                tv_send_email.requestFocus();
            }
        });

        // Register mode shows all three fields, the register-submit button and back-to-login, and
        // hides the login-mode buttons.
        tv_register.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                et_name.setVisibility(View.VISIBLE);
                et_email.setVisibility(View.VISIBLE);
                et_password.setVisibility(View.VISIBLE);
                tv_register1.setVisibility(View.VISIBLE);
                tv_login1.setVisibility(View.VISIBLE);

                tv_login.setVisibility(View.GONE);
                tv_register.setVisibility(View.GONE);
                tv_forgot_password.setVisibility(View.GONE);
                tv_send_email.setVisibility(View.GONE);

                // Emptied so that input typed in login mode doesn't carry over into a
                // registration.
                et_name.setText("");
                et_email.setText("");
                et_password.setText("");

                tv_register1.setFocusable(true);
                tv_register1.setFocusableInTouchMode(true);
                tv_register1.requestFocus();
            }
        });

        // Sends a reset link once the email is non-empty and matches the pattern; a bad format
        // also gets isValidMail's own toast before this one.
        tv_send_email.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (et_email.getText().toString().trim().equals(""))
                {
                    Toast.makeText(getApplicationContext(), "Enter Email", Toast.LENGTH_SHORT).show();
                }
                else if (!isValidMail(et_email.getText().toString().trim()))
                {
                    Toast.makeText(getApplicationContext(), "Enter Valid Email", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    email = et_email.getText().toString().trim();

                    // The request is skipped with a toast when ConnectionDetector reports no
                    // connection; the same check comes before every request on this screen.
                    if (!cd.isConnectingToInternet()) {
                        Toast.makeText(getApplicationContext(), "No internet connection!", Toast.LENGTH_SHORT).show();
                    } else {
                        new forgot_password().execute();
                    }
                }
            }
        });

        // Returns from register mode to login mode; email and password keep whatever was typed
        // there.
        tv_login1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                et_name.setVisibility(View.GONE);
                et_email.setVisibility(View.VISIBLE);
                et_password.setVisibility(View.VISIBLE);
                tv_send_email.setVisibility(View.GONE);
                tv_register1.setVisibility(View.GONE);
                tv_login1.setVisibility(View.GONE);

                tv_login.setVisibility(View.VISIBLE);
                tv_register.setVisibility(View.VISIBLE);
                tv_forgot_password.setVisibility(View.VISIBLE);

                tv_login.setFocusable(true);
                tv_login.setFocusableInTouchMode(true);
                tv_login.requestFocus();
            }
        });

        // Register submit, with checks in this order: name, email and password non-empty, password
        // at least 6 characters after trimming, then email format. Only when all pass are the
        // three values copied into the shared fields.
        tv_register1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(et_name.getText().toString().trim().equals(""))
                {
                    Toast.makeText(getApplicationContext(),"Enter Name",Toast.LENGTH_SHORT).show();
                }
                else if(et_email.getText().toString().trim().equals(""))
                {
                    Toast.makeText(getApplicationContext(),"Enter Email",Toast.LENGTH_SHORT).show();
                }
                else if(et_password.getText().toString().trim().equals(""))
                {
                    Toast.makeText(getApplicationContext(),"Enter Password",Toast.LENGTH_SHORT).show();
                }
                else if(et_password.getText().toString().trim().length() < 6 )
                {
                    Toast.makeText(getApplicationContext(),"Please set password with minimum 6 charachter",Toast.LENGTH_SHORT).show();
                }
                else if(!isValidMail(et_email.getText().toString().trim()))
                {
                    Toast.makeText(getApplicationContext(),"Enter Valid Email.",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    name = et_name.getText().toString().trim();
                    email = et_email.getText().toString().trim();
                    password = et_password.getText().toString().trim();

                    if (!cd.isConnectingToInternet())
                    {
                        Toast.makeText(getApplicationContext(), "No internet connection!", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        new register().execute();
                    }
                }
            }
        });
    }
    /**
     * Accepts a string of exactly 10 characters; "98765" fails and shows a toast. Only the length
     * is checked, not whether the characters are digits.
     */
    private boolean isValidMobile(String phone)
    {
        boolean check;
        if (phone.length() < 10 || phone.length() > 10)
        {
            check = false;
            Toast.makeText(Login.this, "Invalid Mobilenumber", Toast.LENGTH_SHORT).show();
        } else {
            check = true;
        }
        return check;
    }
    private boolean isValidMail(String mail)
    {
        String EMAIL_STRING = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@" + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        // The pattern is compiled again on every call.
        Pattern p = Pattern.compile(EMAIL_STRING);
        Matcher m = p.matcher(mail);
        boolean check = m.matches();
        if(!check)
        {
            Toast.makeText(Login.this, "Invalid Email", Toast.LENGTH_SHORT).show();
        }
        return check;
    }
    /**
     * Posts name, email, password and device type "android" as a form. When the reply status is
     * "success", the screen goes back to login mode so the user can sign in after verifying the
     * email.
     */
    public class register extends AsyncTask<Void, Object, Void>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // status and responseCode are shared by every request here, so a request that fails
            // must not act on what an earlier one left in them
            status = "";
            responseCode = 0;
            mAlertDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            try
            {
                // Base URL from a string resource; the parameters travel in the POST body even
                // though a "?" is appended here.
                url = new URL(getResources().getString(R.string.url)+"registration?");
                String param =
                        "p_name=" + URLEncoder.encode(name, "UTF-8") +
                                "&p_email=" + URLEncoder.encode(email, "UTF-8") +
                                "&p_password=" + URLEncoder.encode(password, "UTF-8") +
                                "&p_devicetype=" + URLEncoder.encode("android", "UTF-8");

                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // Length taken from the encoded parameter string. URLEncoder output is ASCII, so
                // its byte count equals its character count.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

                // getResponseCode sends the request. For status codes of 400 and up,
                // getInputStream throws and the catch runs, but responseCode is already set, so
                // onPostExecute can still report a 404 or 406.
                responseCode = conn.getResponseCode();

                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());

                while (inStream.hasNextLine())
                {
                    // nextLine drops line breaks, so a reply spread over several lines is joined
                    // into one string before JSON parsing.
                    response += (inStream.nextLine());
                }

                Log.d("response", "" + response);

                // Only a 200 reply is parsed. getString throws if "status" or "msg" is missing,
                // and the catch then leaves whatever was assigned so far.
                if (responseCode == 200)
                {
                    JSONObject json_register_object = new JSONObject(response.toString());
                    status = json_register_object.getString("status");
                    msg = json_register_object.getString("msg");
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            try
            {
                // Dismissed before any branching, so the loader closes whatever the outcome.
                mAlertDialog.dismiss();
                if (responseCode == 200)
                {
                    Log.d("register_status", "register_status->" + status);
                    // Compared case-sensitively against "success" and "Failed"; any other status
                    // on a 200 reply shows nothing.
                    if (status.equals("success"))
                    {
                        // The layout goes back to login mode with email and password still filled
                        // in, the same state tv_login1 produces.
                        Toast.makeText(Login.this, "Please verify your email address before you login", Toast.LENGTH_SHORT).show();
                        et_name.setVisibility(View.GONE);
                        et_email.setVisibility(View.VISIBLE);
                        et_password.setVisibility(View.VISIBLE);
                        tv_send_email.setVisibility(View.GONE);
                        tv_register1.setVisibility(View.GONE);
                        tv_login1.setVisibility(View.GONE);

                        tv_login.setVisibility(View.VISIBLE);
                        tv_register.setVisibility(View.VISIBLE);
                        tv_forgot_password.setVisibility(View.VISIBLE);
                    }
                    else if (status.equals("Failed"))
                    {
                        Toast.makeText(Login.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }
                else if (responseCode == 404)
                {
                    // Codes other than 200, 404 and 406, including 0 when the request threw before
                    // a code was read, show no message.
                    Toast.makeText(getApplicationContext(), "Not Found", Toast.LENGTH_SHORT).show();
                }
                else if (responseCode == 406)
                {
                    Toast.makeText(getApplicationContext(), "Not Acceptable", Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    /**
     * Sends the email as a query parameter of a GET to forgot_password and reports whether the
     * server returned "success".
     */
    public class forgot_password extends AsyncTask<Void, Object, Void>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            status = "";
            responseCode = 0;
            mAlertDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            try
            {
                String url_email = URLEncoder.encode(email, "utf-8");

                String url = getResources().getString(R.string.url)+"forgot_password?email="+url_email;
                URL obj = new URL(url);

                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                con.setRequestMethod("GET");
                // Sends an empty User-Agent header.
                con.setRequestProperty("User-Agent", "");
                // Reading the code sends the request; as in register, error codes make
                // getInputStream throw afterwards, while responseCode stays set for onPostExecute.
                responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuffer response = new StringBuffer();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                System.out.println(response.toString());

                if (responseCode == 200)
                {
                    // Parsed only for a 200 reply; a missing key throws into the catch below.
                    JSONObject json_forgot_password_object = new JSONObject(response.toString());
                    status = json_forgot_password_object.getString("status");
                    msg = json_forgot_password_object.getString("msg");
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            try
            {
                mAlertDialog.dismiss();

                if (responseCode == 200)
                {
                    // A 200 reply with any status other than "success" gets the generic error
                    // toast.
                    if (status.equals("success"))
                    {
                        Toast.makeText(getApplicationContext(), "Reset password link sent on registered email id", Toast.LENGTH_SHORT).show();
                        // On success the screen goes back to login mode, with the email field kept
                        // visible and filled.
                        et_name.setVisibility(View.GONE);
                        et_password.setVisibility(View.VISIBLE);

                        tv_login.setVisibility(View.VISIBLE);
                        tv_register.setVisibility(View.VISIBLE);
                        tv_login1.setVisibility(View.GONE);
                        tv_register1.setVisibility(View.GONE);
                        tv_forgot_password.setVisibility(View.VISIBLE);

                        et_email.setVisibility(View.VISIBLE);
                        tv_send_email.setVisibility(View.GONE);

                        tv_send_email.setFocusable(true);
                        tv_send_email.setFocusableInTouchMode(true);
                        tv_send_email.requestFocus();
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), "Error!! Please try again.", Toast.LENGTH_SHORT).show();
                    }
                }
                else if (responseCode == 404)
                {
                    Toast.makeText(getApplicationContext(), "Not Found", Toast.LENGTH_SHORT).show();
                }
                else if (responseCode == 406)
                {
                    Toast.makeText(getApplicationContext(), "Not Acceptable", Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    /**
     * Posts email, password, an empty p_udid and the GCM registration id. On "success" it saves
     * the returned profile to preferences and chains check_account.
     */
    public class login extends AsyncTask<Void, Object, Void>
    {
        /**
         * Hold the cust_detail values between doInBackground and onPostExecute, which writes them
         * to preferences.
         */
        String user_id = "", user_name = "", user_email = "", user_password = "", user_device_type = "", user_status = "", date = "";

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            status = "";
            responseCode = 0;
            mAlertDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            try
            {
                String url_email = URLEncoder.encode(email, "utf-8");
                String url_pwd = URLEncoder.encode(password, "utf-8");
                // p_udid is always sent as an empty value.
                String url_p_udid = URLEncoder.encode("", "utf-8");
                // reg_id may still be "" if GCM hasn't answered yet; the request is sent either
                // way.
                String url_p_regid = URLEncoder.encode(reg_id, "utf-8");
                String url = getResources().getString(R.string.url)+"login";
                String param = "email=" + url_email + "&pwd=" + url_pwd + "&p_udid=" + url_p_udid + "&p_regid=" + url_p_regid;
                URL obj = new URL(url);

                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                con.setDoOutput(true);
                con.setRequestMethod("POST");
                con.setRequestProperty("User-Agent", "");
                // The form body is written through the output stream without a fixed length, so
                // the connection handles the length itself.
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                // the password goes in the form body, never in the URL
                PrintWriter out = new PrintWriter(con.getOutputStream());
                out.print(param);
                out.close();

                // Reading the code sends the request; error codes then make getInputStream throw,
                // and the catch leaves status as "".
                responseCode = con.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuffer response = new StringBuffer();

                while ((inputLine = in.readLine()) != null)
                {
                    response.append(inputLine);
                }
                in.close();

                // On success the profile is read from the nested "cust_detail" object; on any
                // other status only "msg" is read.
                if (responseCode == 200)
                {
                    JSONObject json_login_object = new JSONObject(response.toString());
                    status = json_login_object.getString("status");
                    if (status.equals("success"))
                    {
                        JSONObject json_login_object_cust_detail = json_login_object.getJSONObject("cust_detail");
                        msg = json_login_object.getString("msg");
                        user_id = json_login_object_cust_detail.getString("p_id");
                        user_name = json_login_object_cust_detail.getString("p_name");
                        user_email = json_login_object_cust_detail.getString("p_email");
                        // The returned password is read here but isn't among the values written to
                        // preferences.
                        user_password = json_login_object_cust_detail.getString("p_password");
                        user_device_type = json_login_object_cust_detail.getString("p_devicetype");
                        user_status = json_login_object_cust_detail.getString("p_status");
                        date = json_login_object_cust_detail.getString("p_date");
                        // Copied to the activity field so check_account, a separate task, can send
                        // the user id.
                        p_userid = user_id;
                    }
                    else
                    {
                        msg = json_login_object.getString("msg");
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            try
            {
                mAlertDialog.dismiss();
                // This decision uses only status. Since onPreExecute reset it to "", a failed
                // request or a non-200 reply falls through to the generic error toast.
                if (status.equals("success"))
                {
                    SharedPreferences sp_user_detail = getSharedPreferences("User_Detail", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit_user_detail = sp_user_detail.edit();
                    edit_user_detail.putString("user_id", user_id);
                    edit_user_detail.putString("user_name", user_name);
                    edit_user_detail.putString("user_email", user_email);
                    edit_user_detail.putString("user_device_type", user_device_type);
                    edit_user_detail.putString("user_status", user_status);
                    edit_user_detail.putString("date", date);
                    // commit writes synchronously, so user_id is stored before check_account
                    // starts. That stored id is what sends the user to MenuActivity from onCreate
                    // on the next launch.
                    edit_user_detail.commit();

                    // The loader was just dismissed; check_account shows it again in its own
                    // onPreExecute.
                    new check_account().execute();
                }
                else if (status.equals("Failed"))
                {
                    // Matches "Failed" with a capital F, while check_account expects a lowercase
                    // "failed".
                    Toast.makeText(getApplicationContext(), "Invalid email or password", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // Any status other than "success" or "Failed", including "" from a failed
                    // request, ends up here.
                    Toast.makeText(getApplicationContext(), "Error!! Please try again.", Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    /**
     * Fetches the social accounts linked to p_userid and inserts each into the local database. If
     * no primary account is recorded yet, it marks one. Then it opens MenuActivity on "success" or
     * Welcome on "failed".
     */
    public class check_account extends AsyncTask<Void, Object, Void>
    {
        /**
         * These per-task fields hide the activity's name and email; inside this task those names
         * mean the parsed Facebook account, not the typed input.
         */
        String user_id = "", email = "", name = "", usertoken = "", page="", page_token = "", profile_pic = "", cover_pic = "", page_profile_pic = "", page_cover_pic = "", page_id = "";
        String Oauth_token = "", Oauth_token_secret = "", twitter_username = "", twitter_userid = "", twitter_profile_pic = "", twitter_cover_pic = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            status = "";
            responseCode = 0;
            mAlertDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                url = new URL(getResources().getString(R.string.url) + "android_userdata?");
                // Both data parameters are sent empty; only the user id identifies the request.
                String param =
                        "p_userid=" + URLEncoder.encode(p_userid, "UTF-8") +
                                "&p_facebookdata=" + URLEncoder.encode("", "UTF-8") +
                                "&p_twitterdata=" + URLEncoder.encode("", "UTF-8");

                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

                // Reading the code sends the request. Error codes make getInputStream throw, so
                // only a 200 reply reaches the parsing below.
                responseCode = conn.getResponseCode();

                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());

                while (inStream.hasNextLine()) {
                    response += (inStream.nextLine());
                }

                if (responseCode == 200) {
                    JSONObject json_check_account_object = new JSONObject(response.toString());
                    status = json_check_account_object.getString("status");
                    if (status.equals("success"))
                    {
                        // getString throws if either key is missing. By then status is already
                        // "success", so both imports are skipped but onPostExecute still opens
                        // MenuActivity.
                        facebookdata = json_check_account_object.getString("facebook");
                        twitterdata = json_check_account_object.getString("twitter");

                        // accounts are separated by "~`~", the fields of one account by "`~`"
                        if(!facebookdata.equals(""))
                        {
                            try
                            {
                                // Several accounts: the string is split into records, and each
                                // record holding the field separator is split with limit -1 so
                                // trailing empty fields survive. A record ending in "`~`" with an
                                // empty page_id still yields 11 parts; without -1 it would yield
                                // 10 and be skipped.
                                if (facebookdata.contains("~`~"))
                                {
                                    // No limit here, so trailing empty records are dropped;
                                    // records without the field separator are passed over by the
                                    // check below.
                                    String[] facebookdata_main = facebookdata.split("~`~");

                                    for (int i = 0; i < facebookdata_main.length; i++)
                                    {
                                        if (facebookdata_main[i].contains("`~`"))
                                        {
                                            String[] facebookdata_sub = facebookdata_main[i].split("`~`", -1);
                                            // a short record is skipped; the accounts after it are still imported
                                            if (facebookdata_sub.length < 11)
                                                continue;
                                            user_id = facebookdata_sub[0];
                                            email = facebookdata_sub[1];
                                            name = facebookdata_sub[2];
                                            usertoken = facebookdata_sub[3];
                                            page = facebookdata_sub[4];
                                            page_token = facebookdata_sub[5];
                                            profile_pic = facebookdata_sub[6];
                                            cover_pic = facebookdata_sub[7];
                                            page_profile_pic = facebookdata_sub[8];
                                            page_cover_pic = facebookdata_sub[9];
                                            page_id = facebookdata_sub[10];

                                            // Each complete record becomes one row through
                                            // Insert_facebook, in the order the server sent them.
                                            db.Insert_facebook(user_id, email, name, usertoken, page, page_token, profile_pic, cover_pic, page_profile_pic, page_cover_pic, page_id);

                                            // Only record 0 can become primary, and only while
                                            // Primary_Account has no "status" or has "no". If
                                            // record 0 is skipped as short, this loop marks no
                                            // primary account.
                                            if (i == 0)
                                            {
                                                SharedPreferences sp_primary_account = getSharedPreferences("Primary_Account", Context.MODE_PRIVATE);
                                                if (sp_primary_account.getString("status", "no").equals("no"))
                                                {
                                                    SharedPreferences.Editor edit_primary_account = sp_primary_account.edit();
                                                    edit_primary_account.putString("status", "yes");
                                                    edit_primary_account.putString("type", "facebook");
                                                    // A Facebook primary account is identified by its
                                                    // email; a Twitter one by twitter_userid.
                                                    edit_primary_account.putString("primary", email);
                                                    edit_primary_account.commit();
                                                }
                                            }
                                        }
                                    }
                                }
                                else if (facebookdata.contains("`~`") && !facebookdata.contains("~`~"))
                                {
                                    // A single record without the account separator is indexed
                                    // directly, so fewer than 11 parts throws
                                    // ArrayIndexOutOfBoundsException. The catch below then ends
                                    // the Facebook import.
                                    String[] facebookdata_sub = facebookdata.split("`~`", -1);
                                    user_id = facebookdata_sub[0];
                                    email = facebookdata_sub[1];
                                    name = facebookdata_sub[2];
                                    usertoken = facebookdata_sub[3];
                                    page = facebookdata_sub[4];
                                    page_token = facebookdata_sub[5];
                                    profile_pic = facebookdata_sub[6];
                                    cover_pic = facebookdata_sub[7];
                                    page_profile_pic = facebookdata_sub[8];
                                    page_cover_pic = facebookdata_sub[9];
                                    page_id = facebookdata_sub[10];

                                    db.Insert_facebook(user_id, email, name, usertoken, page, page_token, profile_pic, cover_pic, page_profile_pic, page_cover_pic, page_id);

                                    // A lone Facebook account is always a candidate for primary,
                                    // subject to the same "no" check.
                                    SharedPreferences sp_primary_account = getSharedPreferences("Primary_Account", Context.MODE_PRIVATE);
                                    if (sp_primary_account.getString("status", "no").equals("no"))
                                    {
                                        SharedPreferences.Editor edit_primary_account = sp_primary_account.edit();
                                        edit_primary_account.putString("status", "yes");
                                        edit_primary_account.putString("type", "facebook");
                                        edit_primary_account.putString("primary", email);
                                        edit_primary_account.commit();
                                    }
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                        // Twitter is handled after Facebook, so once a Facebook account has set
                        // status to "yes", no Twitter account replaces it as primary.
                        if(!twitterdata.equals(""))
                        {
                            try
                            {
                                if (twitterdata.contains("~`~"))
                                {
                                    // Same record layout as Facebook, with six fields per record:
                                    // token, secret, username, user id, profile picture and cover
                                    // picture.
                                    String[] twitterdata_main = twitterdata.split("~`~");

                                    for (int i = 0; i < twitterdata_main.length; i++)
                                    {
                                        if (twitterdata_main[i].contains("`~`"))
                                        {
                                            String[] twitterdata_sub = twitterdata_main[i].split("`~`", -1);
                                            if (twitterdata_sub.length < 6)
                                                continue;
                                            Oauth_token = twitterdata_sub[0];
                                            Oauth_token_secret = twitterdata_sub[1];
                                            twitter_username = twitterdata_sub[2];
                                            twitter_userid = twitterdata_sub[3];
                                            twitter_profile_pic = twitterdata_sub[4];
                                            twitter_cover_pic = twitterdata_sub[5];

                                            db.Insert_twitter(Oauth_token, Oauth_token_secret, twitter_username, twitter_userid, twitter_profile_pic, twitter_cover_pic);

                                            // As with Facebook, only record 0 of a multi-account
                                            // string may become primary.
                                            if (i == 0)
                                            {
                                                SharedPreferences sp_primary_account = getSharedPreferences("Primary_Account", Context.MODE_PRIVATE);
                                                if (sp_primary_account.getString("status", "no").equals("no"))
                                                {
                                                    SharedPreferences.Editor edit_primary_account = sp_primary_account.edit();
                                                    edit_primary_account.putString("status", "yes");
                                                    edit_primary_account.putString("type", "twitter");
                                                    edit_primary_account.putString("primary", twitter_userid);
                                                    edit_primary_account.commit();
                                                }
                                            }
                                        }
                                    }
                                }
                                else if (twitterdata.contains("`~`"))
                                {
                                    // A single Twitter record is indexed directly; fewer than 6
                                    // parts throws into the catch below and skips this import.
                                    String[] twitterdata_sub = twitterdata.split("`~`", -1);
                                    Oauth_token = twitterdata_sub[0];
                                    Oauth_token_secret = twitterdata_sub[1];
                                    twitter_username = twitterdata_sub[2];
                                    twitter_userid = twitterdata_sub[3];
                                    twitter_profile_pic = twitterdata_sub[4];
                                    twitter_cover_pic = twitterdata_sub[5];

                                    db.Insert_twitter(Oauth_token, Oauth_token_secret, twitter_username, twitter_userid, twitter_profile_pic, twitter_cover_pic);

                                    SharedPreferences sp_primary_account = getSharedPreferences("Primary_Account", Context.MODE_PRIVATE);
                                    if (sp_primary_account.getString("status", "no").equals("no"))
                                    {
                                        SharedPreferences.Editor edit_primary_account = sp_primary_account.edit();
                                        edit_primary_account.putString("status", "yes");
                                        edit_primary_account.putString("type", "twitter");
                                        edit_primary_account.putString("primary", twitter_userid);
                                        edit_primary_account.commit();
                                    }
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    else if (status.equals("failed"))
                    {
                        // Lowercase "failed" here. The message is stored, but onPostExecute only
                        // uses status to pick the next screen.
                        msg = json_check_account_object.getString("msg");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            try
            {
                mAlertDialog.dismiss();
                // A 200 reply with "success" opens MenuActivity and with "failed" opens Welcome. A
                // code of 0 shows nothing and leaves the user on this screen, even though user_id
                // is already saved in preferences.
                if (responseCode == 200)
                {
                    Log.d("check_account_status", "check_account_status->" + status);
                    if (status.equals("success"))
                    {
                        // finish() before startActivity, so back from the next screen doesn't
                        // return to Login.
                        Login.this.finish();
                        Intent intent = new Intent(getApplicationContext(), MenuActivity.class);
                        startActivity(intent);
                    }
                    else if (status.equals("failed"))
                    {
                        // A user with no linked accounts on the server goes to Welcome instead of
                        // the menu.
                        Login.this.finish();
                        Intent intent = new Intent(getApplicationContext(), Welcome.class);
                        startActivity(intent);
                    }
                }
                else if (responseCode == 404)
                {
                    // Toasts only for 404 and 406; in these cases the user stays on the login
                    // form.
                    Toast.makeText(getApplicationContext(), "Not Found", Toast.LENGTH_SHORT).show();
                }
                else if (responseCode == 406)
                {
                    Toast.makeText(getApplicationContext(), "Not Acceptable", Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
