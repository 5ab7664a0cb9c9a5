/*
 * Builds the settings screen inside the menu activity. onCreateView inflates the layout, applies
 * one typeface to the labels, loads a banner ad and schedules an interstitial ad seven seconds
 * later, counts linked social accounts from the local database, and wires each row to open another
 * screen or change a stored preference. The delete row asks for confirmation, checks connectivity,
 * then runs delete_account. That task calls the server on a background thread and, on a reported
 * success, wipes local tables and two preference files before opening Login. The spinning dialog
 * built in onCreateView is shown and dismissed by delete_account, and md5 turns the device id into
 * the hex form used to register a test device for ads.
 */
package com.raldera.offshore.postit.Settings;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.raldera.offshore.postit.FAQ.FAQ;
import com.raldera.offshore.postit.Login;
import com.raldera.offshore.postit.MenuActivity;
import com.raldera.offshore.postit.Others.About;
import com.raldera.offshore.postit.Others.More_From_Pragma;
import com.raldera.offshore.postit.R;
import com.raldera.offshore.postit.utils.ConnectionDetector;
import com.raldera.offshore.postit.utils.DatabaseHelper;
import com.special.ResideMenu.ResideMenu;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

/**
 * Every view and helper is kept in a field so the click listeners and the delete_account task can
 * reach them after onCreateView returns.
 */
public class Fragment_Settings extends Fragment {

    TextView tv_image_gallery, tv_sub_image_gallery, tv_primary_account, tv_sub_primary_account
            , tv_social_accounts, tv_social_account_count, tv_feedback, tv_sub_feedback, tv_faq, tv_sub_faq
            , tv_about, tv_sub_about, tv_more_from_pragma, tv_sub_more_from_pragma, tv_delete_account
            , tv_sub_delete_account, tv_title;

    LinearLayout layout_primary_account, layout_about, layout_feedback, layout_faq, layout_more_from_pragma
            , layout_delete_account, layout_select_image_search_provider_main, layout_sub_social;

    RelativeLayout layout_social_accounts;

    RelativeLayout layout_select_image_search_provider;

    ImageView iv_flicker, iv_google, iv_title_bar_left_menu;

    View view_image_gallary, view_select_image_provider, view_social_accounts, view_about, view_feedback, view_faq, view_more_from_pragma, view_delete_account;

    Typeface tf;

    ConnectionDetector cd;

    private View parentView;

    private ResideMenu resideMenu;

    /**
     * Sum of Facebook accounts, Twitter accounts and Facebook pages, written as text into
     * tv_social_account_count.
     */
    String total_accounts = "";

    DatabaseHelper db;

    ProgressDialog pdia;
    /**
     * Read from the User_Detail preferences in onCreateView, keeping its current value if the key
     * is missing, and sent URL-encoded as p_id when deleting.
     */
    String user_id = "";
    /**
     * Written on delete_account's background thread; only a 200 leads to parsing the reply body.
     */
    int responseCode;

    AlertDialog.Builder alert;
    /**
     * A non-cancelable loader with a spinning image and no visible window frame, shown for the
     * whole delete request.
     */
    AlertDialog mAlertDialog;

    /**
     * Filled from the server's JSON reply; onPostExecute treats only the exact string success as a
     * completed deletion.
     */
    String status = "";
    String msg = "";

    AdView banner_add;

    ImageView rotate_image;

    // This is the InterstitialAd
    private InterstitialAd interstitial;

    /**
     * Built once and reused for both the banner and the delayed interstitial, so the test-device
     * setup applies to both.
     */
    AdRequest adRequest;
    String android_id = "";
    String deviceId = "";

    /**
     * Filled in onCreateView: page_count adds one per page found, while the two account counts
     * take the value read from their cursors.
     */
    int fb_account = 0;
    int twitter_account = 0;
    int page_count = 0;

    // runs the delayed interstitial; what it still holds is dropped with the view
    Handler handler = new Handler();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The font path comes from a string resource, and this one typeface is applied to every
        // label below.
        tf = Typeface.createFromAsset(getActivity().getAssets(), getResources().getString(R.string.font_path));

        cd = new ConnectionDetector(getActivity());

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        parentView = inflater.inflate(R.layout.fragment_settings, container, false);

        db = new DatabaseHelper(getActivity());

        pdia = new ProgressDialog(getActivity());

        ////////////////////  TEXT VIEW ///////////////////////////////////////////////////////////

        tv_social_accounts = (TextView) parentView.findViewById(R.id.tv_social_accounts);
        tv_social_account_count = (TextView) parentView.findViewById(R.id.tv_social_account_count);
        tv_primary_account = (TextView) parentView.findViewById(R.id.tv_primary_account);
        tv_sub_primary_account = (TextView) parentView.findViewById(R.id.tv_sub_primary_account);
        tv_image_gallery = (TextView) parentView.findViewById(R.id.tv_image_gallery);
        tv_sub_image_gallery = (TextView) parentView.findViewById(R.id.tv_sub_image_gallery);
        tv_about = (TextView) parentView.findViewById(R.id.tv_about);
        tv_sub_about = (TextView) parentView.findViewById(R.id.tv_sub_about);
        tv_feedback = (TextView) parentView.findViewById(R.id.tv_feedback);
        tv_sub_feedback = (TextView) parentView.findViewById(R.id.tv_sub_feedback);
        tv_faq = (TextView) parentView.findViewById(R.id.tv_faq);
        tv_sub_faq = (TextView) parentView.findViewById(R.id.tv_sub_faq);
        tv_more_from_pragma = (TextView) parentView.findViewById(R.id.tv_more_from_pragma);
        tv_sub_more_from_pragma = (TextView) parentView.findViewById(R.id.tv_sub_more_from_pragma);
        tv_delete_account = (TextView) parentView.findViewById(R.id.tv_delete_account);
        tv_sub_delete_account = (TextView) parentView.findViewById(R.id.tv_sub_delete_account);

        ///////////// LAYOUT ///////////////////////////////////////////////////////////////

        layout_social_accounts = (RelativeLayout) parentView.findViewById(R.id.layout_social_accounts);
        layout_select_image_search_provider = (RelativeLayout) parentView.findViewById(R.id.layout_select_image_search_provider);

        layout_sub_social = (LinearLayout) parentView.findViewById(R.id.layout_sub_social);
        layout_primary_account = (LinearLayout) parentView.findViewById(R.id.layout_primary_account);
        layout_select_image_search_provider_main = (LinearLayout) parentView.findViewById(R.id.layout_select_image_search_provider_main);
        layout_about = (LinearLayout) parentView.findViewById(R.id.layout_about);
        layout_feedback = (LinearLayout) parentView.findViewById(R.id.layout_feedback);
        layout_faq = (LinearLayout) parentView.findViewById(R.id.layout_faq);
        layout_more_from_pragma = (LinearLayout) parentView.findViewById(R.id.layout_more_from_pragma);
        layout_delete_account = (LinearLayout) parentView.findViewById(R.id.layout_delete_account);

        ////////////////////////////  VIEW /////////////////////////////////////////////////

        view_social_accounts = parentView.findViewById(R.id.view_social_accounts);
        view_image_gallary = parentView.findViewById(R.id.view_image_gallary);
        view_select_image_provider = parentView.findViewById(R.id.view_select_image_provider);
        view_about = parentView.findViewById(R.id.view_about);
        view_feedback = parentView.findViewById(R.id.view_feedback);
        view_faq = parentView.findViewById(R.id.view_faq);
        view_more_from_pragma = parentView.findViewById(R.id.view_more_from_pragma);
        view_delete_account = parentView.findViewById(R.id.view_delete_account);

        iv_flicker = (ImageView) parentView.findViewById(R.id.iv_flicker);
        iv_google = (ImageView) parentView.findViewById(R.id.iv_google);
        iv_title_bar_left_menu = (ImageView) parentView.findViewById(R.id.iv_title_bar_left_menu);

        tv_title = (TextView) parentView.findViewById(R.id.tv_title);

        banner_add = (AdView) parentView.findViewById(R.id.adView);

        tv_social_accounts.setTypeface(tf);
        tv_social_account_count.setTypeface(tf);
        tv_primary_account.setTypeface(tf);
        tv_sub_primary_account.setTypeface(tf);
        tv_image_gallery.setTypeface(tf);
        tv_sub_image_gallery.setTypeface(tf);
        tv_about.setTypeface(tf);
        tv_sub_about.setTypeface(tf);
        tv_feedback.setTypeface(tf);
        tv_sub_feedback.setTypeface(tf);
        tv_faq.setTypeface(tf);
        tv_sub_faq.setTypeface(tf);
        tv_more_from_pragma.setTypeface(tf);
        tv_sub_more_from_pragma.setTypeface(tf);
        tv_delete_account.setTypeface(tf);
        tv_sub_delete_account.setTypeface(tf);
        tv_title.setTypeface(tf);

        // The provider picker starts collapsed, so only the summary row shows until the user taps
        // it.
        layout_select_image_search_provider_main.setVisibility(View.VISIBLE);
        layout_select_image_search_provider.setVisibility(View.GONE);

        tv_title.setText("Settings");

        //////////////////   LOAD INTERESTINAL AD//////////////////////////////////////////

        interstitial = new InterstitialAd(getActivity());
        // Only the ad unit is set here; the ad itself is loaded by the delayed runnable below.
        interstitial.setAdUnitId(getResources().getString(R.string.intertitial_ad));

        /////////////////////// ROTATE IMAG//////////////////////////////////////////////////////

        alert = new AlertDialog.Builder(getActivity());

        // Inflated with a null parent because it becomes the dialog's content view, not part of
        // the fragment layout.
        View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.rotate_loader, null);

        rotate_image = (ImageView) convertView.findViewById(R.id.rotate_image);

        alert.setView(convertView);

        mAlertDialog = alert.create();
        // A transparent window background leaves only the rotating image visible.
        mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mAlertDialog.setCancelable(false);
        mAlertDialog.setCanceledOnTouchOutside(false);
        // Starting the rotation on show, rather than when the dialog is built, ties the animation
        // to each display of the dialog.
        mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Animation rotate = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.rotate);
                rotate_image.startAnimation(rotate);
            }

        });


        //////////////////////////// BANNER ADD /////////////////////////////////////////////////////

        if (getResources().getString(R.string.test_add).equals("1")) {
            android_id = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);

            deviceId = md5(android_id).toUpperCase();

            adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice(deviceId).build();
            banner_add.loadAd(adRequest);
        } else {
            adRequest = new AdRequest.Builder().build();
            banner_add.loadAd(adRequest);
        }

        ////////////////// DELAYED INTERSTITIAL AD ////////////////////////////////

        handler.postDelayed(
                new Runnable() {
                    // Runs on the main thread 7000 ms after onCreateView. The listener shows the
                    // ad as soon as it finishes loading, with no user action needed.
                    public void run() {

                        interstitial.loadAd(adRequest);

                        interstitial.setAdListener(new AdListener() {
                            public void onAdLoaded() {
                                // Checked again inside onAdLoaded so show is only called on an ad
                                // that is ready.
                                if (interstitial.isLoaded()) {
                                    interstitial.show();
                                }
                            }

                            public void onAdClosed() {

                                super.onAdClosed();
                            }

                        });
                    }
                },
                7000);

        // Each count cursor is read to the end. If it returns several rows only the last value is
        // kept, and with no rows the count stays at zero.
        Cursor cursor_facebook_count = db.Get_No_of_Facebook_Account();

        while (cursor_facebook_count.moveToNext()) {
            fb_account = cursor_facebook_count.getInt(0);
        }
        cursor_facebook_count.close();

        Cursor cursor_twitter_count = db.Get_No_of_Twitter_Account();

        while (cursor_twitter_count.moveToNext()) {
            twitter_account = cursor_twitter_count.getInt(0);
        }
        cursor_twitter_count.close();

        Cursor cursor_facebook = db.Get_Facebook_Data();

        // Column 5 holds page entries joined by ~. A row with a ~ adds one per split part, while a
        // row without one adds 1 only when columns 5, 9 and 11 are all non-empty.
        while (cursor_facebook.moveToNext()) {

            if (cursor_facebook.getString(5).contains("~")) {

                String[] page = cursor_facebook.getString(5).split("~");
                String[] access_token = cursor_facebook.getString(9).split("~");
                String[] expire_in = cursor_facebook.getString(11).split("~");

                // Adds page.length in total. Example: A~B splits into two parts and adds 2; split
                // drops trailing empty parts, so A~ adds only 1.
                for (int i = 0; i < page.length; i++) {
                    page_count = page_count + 1;
                }

            } else {

                if (!cursor_facebook.getString(5).equals("") && !cursor_facebook.getString(9).equals("") && !cursor_facebook.getString(11)
                        .equals("")) {

                    page_count = page_count + 1;
                }
            }
        }
        cursor_facebook.close();

        // Example: 1 Facebook account, 1 Twitter account and one page row holding A~B give 1 + 1 +
        // 2 = 4.
        total_accounts = String.valueOf(fb_account + twitter_account + page_count);

        // Must run before the menu icon is tapped, since that listener uses resideMenu.
        setUpViews();

        tv_social_account_count.setText(total_accounts);

        SharedPreferences sp_user_detail = getActivity().getSharedPreferences("User_Detail", getActivity().MODE_PRIVATE);
        user_id = sp_user_detail.getString("user_id", user_id);

        // Declared final so both provider icon listeners can write the chosen engine through this
        // same editor.
        final SharedPreferences sp_user_settings = getActivity().getSharedPreferences("User_Settings", getActivity().MODE_PRIVATE);
        final SharedPreferences.Editor edit_user_settings = sp_user_settings.edit();

        iv_title_bar_left_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on the resideMenu that setUpViews set earlier in onCreateView.
                resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
            }
        });

        layout_social_accounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(getActivity(), Social_Accounts.class);
                startActivity(intent);

            }
        });

        layout_primary_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), Primary_Accounts.class);
                startActivity(intent);

            }
        });

        layout_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i1 = new Intent(getActivity(), About.class);

                startActivity(i1);

            }
        });

        layout_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity().getApplicationContext(), Feedback.class);
                startActivity(intent);

            }
        });

        layout_faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity().getApplicationContext(), FAQ.class);
                startActivity(intent);

            }
        });

        layout_more_from_pragma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i1 = new Intent(getActivity(), More_From_Pragma.class);

                startActivity(i1);

            }
        });

        layout_delete_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                alertDialog.setTitle("POST.it");
                alertDialog.setCancelable(false);
                alertDialog.setMessage("Are you sure to delete this account?");
                // No action is needed here: the dialog closes by itself and the account is kept.
                alertDialog.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                // Connectivity is checked only after the user confirms; without it a toast is
                // shown and no request is sent.
                alertDialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (cd.isConnectingToInternet()) {
                            new delete_account().execute();
                        } else {
                            Toast.makeText(getActivity().getApplicationContext(), "No internet connection!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                AlertDialog alert = alertDialog.create();

                alert.show();

            }
        });

        iv_flicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tv_sub_image_gallery.setText("Flicker");
                // The key is spelled default_image_serach_engine, and any reader of this setting
                // must use that exact spelling. commit writes synchronously before the picker
                // collapses.
                edit_user_settings.putString("default_image_serach_engine", "Flicker");
                edit_user_settings.commit();

                layout_select_image_search_provider_main.setVisibility(View.VISIBLE);
                layout_select_image_search_provider.setVisibility(View.GONE);
            }
        });

        iv_google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                tv_sub_image_gallery.setText("Google");
                // Same key as the Flicker choice, so the last tap wins.
                edit_user_settings.putString("default_image_serach_engine", "Google");
                edit_user_settings.commit();

                layout_select_image_search_provider_main.setVisibility(View.VISIBLE);
                layout_select_image_search_provider.setVisibility(View.GONE);
            }
        });


        layout_select_image_search_provider_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the summary row swaps it for the picker with both provider icons, and
                // picking one swaps them back.
                layout_select_image_search_provider_main.setVisibility(View.GONE);
                layout_select_image_search_provider.setVisibility(View.VISIBLE);

            }
        });

        return parentView;
    }

    @Override
    public void onDestroyView() {
        // an interstitial still waiting is not shown once the user has left this screen
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    private void setUpViews() {

        // The cast throws ClassCastException if the fragment is hosted by any other activity, and
        // resideMenu stays null until this line runs.
        MenuActivity parentActivity = (MenuActivity) getActivity();
        resideMenu = parentActivity.getResideMenu();
    }


    // ////////////////////////////////////////////////////////////////////////////////////////////  ASYNTASK CLASS

    public class delete_account extends AsyncTask<Void, Object, Void> {

        /**
         * Runs on the main thread before the request and shows the shared loader, which
         * onPostExecute dismisses.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mAlertDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Any failure in the network call, the body read or the JSON parsing is caught and
            // printed. status is then left as it was, which for a first attempt leads to the retry
            // toast.
            try {

                String p_id = URLEncoder.encode(user_id, "utf-8");

                // The id is URL-encoded so characters such as & or spaces cannot break the query
                // string; the base URL comes from resources.
                String url = getResources().getString(R.string.url) + "user_delete?p_id=" + p_id;

                URL obj = new URL(url);

                HttpURLConnection con = (HttpURLConnection) obj.openConnection();

                // optional default is GET
                con.setRequestMethod("GET");

                //add request header
                con.setRequestProperty("User-Agent", "");

                // getResponseCode sends the request and blocks this background thread until the
                // response headers arrive.
                responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                // HttpURLConnection's getInputStream throws for status codes of 400 and above,
                // which jumps straight to the catch.
                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuffer response = new StringBuffer();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                //print result
                System.out.println(response.toString());

                // Only a 200 reply is parsed. getString throws if a key is missing, and status is
                // assigned first, so a reply lacking only msg still sets status.
                if (responseCode == 200) {

                    JSONObject json_delete_object = new JSONObject(response.toString());

                    status = json_delete_object.getString("status");
                    msg = json_delete_object.getString("msg");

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

                // Dismissed before anything else so the loader closes even if the following steps
                // throw.
                mAlertDialog.dismiss();

                // Local cleanup happens only after the server confirms, so a failed request leaves
                // local data as it was.
                if (status.equals("success")) {

                    // Clears the database and then the Primary_Account and User_Detail preference
                    // files; User_Settings, which holds the image search choice, is not cleared.
                    db.Delete_All_Tables();

                    SharedPreferences sp_primary_account = getActivity().getSharedPreferences("Primary_Account", getActivity().MODE_PRIVATE);
                    SharedPreferences.Editor edit_primary_account = sp_primary_account.edit();
                    edit_primary_account.clear();
                    edit_primary_account.commit();

                    SharedPreferences sp_user_detail = getActivity().getSharedPreferences("User_Detail", getActivity().MODE_PRIVATE);
                    SharedPreferences.Editor edit_user_detail = sp_user_detail.edit();
                    edit_user_detail.clear();
                    edit_user_detail.commit();

                    // Login is started before the menu activity finishes, so there is a screen to
                    // show once the menu closes.
                    Intent intent = new Intent(getActivity().getApplicationContext(), Login.class);
                    startActivity(intent);
                    // the menu goes too, so Back on Login does not return to the deleted account
                    getActivity().finish();

                } else {

                    Toast.makeText(getActivity().getApplicationContext(), "Try later!", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                // getActivity() returns null if the fragment was detached during the request, and
                // the resulting NullPointerException is caught here.
                e.printStackTrace();
            }
        }
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////  MD5 CODE FUNCTION

    public final static String md5(final String s) {
        // Returns 32 lowercase hex characters. Each of the 16 digest bytes is masked with 0xFF to
        // drop sign extension and left-padded to two digits, so byte 0x0A becomes 0a, not a.
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance(MD5);
            // getBytes uses the platform's default charset, so the same text could hash
            // differently under another charset.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
        }
        // Reached only when the MD5 algorithm is not available.
        return "";
    }
}
