/*
 * Shows a dialog that lists the stored Facebook accounts, their pages and the Twitter accounts,
 * and lets the user add new ones or log out of existing ones. onCreate builds the list from
 * DatabaseHelper cursors and wires the buttons. Twitter sign-in runs from loginToTwitter through
 * WebViewActivity and onActivityResult into saveTwitterInfo. Facebook sign-in runs from the
 * LoginManager callback through a me request, get_pages, one page_pic per page,
 * get_facebook_coverpic and finally insert_facebook_data. The Facebook steps hand data to each
 * other through shared instance fields such as usertoken, email, page and page_id, which
 * insert_facebook_data stores and then resets to empty. Each account that is stored starts
 * Background_Service_Upload_Account if that service is not already running.
 */
package com.raldera.offshore.postit.Settings;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.raldera.offshore.postit.Background_Services.Background_Service_Upload_Account;
import com.raldera.offshore.postit.MenuActivity;
import com.raldera.offshore.postit.R;
import com.raldera.offshore.postit.Twitter.WebViewActivity;
import com.raldera.offshore.postit.utils.ConnectionDetector;
import com.raldera.offshore.postit.utils.DatabaseHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

/**
 * The activity sets no content view of its own; everything the user sees is dialog_social_account
 * and the mAlertDialog loader, both built in onCreate.
 */
public class Social_Accounts extends Activity
{

    int pos;
    TextView tv_social_accounts_title, tv_social_accounts_sub_title,tv_social_accounts_sub_title2;
    Dialog dialog_social_account;
    ArrayList<All_Social_Accounts> arraylist_social_account = new ArrayList<All_Social_Accounts>();
    Adapter_Social_Accounts adapter_all_social_account;
    ImageView rotate_image;
    Typeface tf;
    GridView gv_account_detail;
    ConnectionDetector cd;
    DatabaseHelper db;
    AlertDialog.Builder alert;
    /**
     * Request code handed to startActivityForResult in loginToTwitter; onActivityResult treats
     * only this code, together with RESULT_OK, as a finished Twitter sign-in.
     */
    public static final int WEBVIEW_REQUEST_CODE = 100;
    ImageView iv_facebook, iv_twitter, iv_cancel, iv_save,iv_gradient_line,iv_gradient_line_accounts;
    AlertDialog mAlertDialog;
    LinearLayout layout_social_accounts_details;
    /**
     * Static, so the instance made in loginToTwitter and the request token it obtained belong to
     * the class rather than to one activity object, and onActivityResult reads them back when it
     * exchanges the verifier.
     */
    private static Twitter twitter;
    private static RequestToken requestToken;

    private static SharedPreferences mSharedPreferences;

    /**
     * Filled from string resources by initTwitterConfigs; oAuthVerifier is not a verifier itself
     * but the extra key under which WebViewActivity returns it.
     */
    private String consumerKey = null;

    private String consumerSecret = null;
    private String callbackUrl = null;
    private String oAuthVerifier = null;
    String oauth_token = "", oauth_token_secret = "";
    /**
     * Hold one Twitter account only while saveTwitterInfo writes it to the database, and are
     * emptied right after.
     */
    String twitter_username = "", twitter_userid = "", twitter_profile_pic = "", twitter_cover_pic = "";


    /**
     * Collect one Facebook account across the asynchronous login steps. page, page_id, page_token
     * and page_profile_pic become '~'-joined lists in page order. current_page_id and
     * current_page_token hold whichever page page_pic is about to query.
     */
    String user_id = "", email = "", name = "", usertoken = "", current_page_id = "", page_id = "", page = "", current_page_token = "", page_token = "", profile_pic = "", cover_pic = "", page_profile_pic = "", page_cover_pic = "", type = "", primary = "", user_email_facebook = "";
    private CallbackManager callbackManager;
    public LoginManager manager;
    private ProfileTracker profileTracker;
    /**
     * Last HTTP status seen by either cover task; it is only printed.
     */
    int responseCode;
    String page_id_after_delete = "", page_pic_after_delete = "", page_after_delete = "", page_token_after_delete = "";
    /**
     * One slot per page for the picture replies, which may come back in any order, and how many
     * of them are in.
     */
    String[] page_profile_pics;
    int page_pics_received;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        db = new DatabaseHelper(this);
        cd = new ConnectionDetector(this);
        tf = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_path));

        // Must run before loginToTwitter, which reads consumerKey, consumerSecret and callbackUrl
        // from the fields set here.
        initTwitterConfigs();


        // The SDK is set up before setUpCallbacks creates the CallbackManager and takes the
        // LoginManager instance.
        FacebookSdk.sdkInitialize(getApplicationContext());

        // The permissive thread policy lets loginToTwitter and onActivityResult make their
        // twitter4j network calls on the main thread without a StrictMode violation.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Outside touches and cancel cannot close this dialog, so iv_cancel and iv_save, which
        // finish the activity, are its ways out.
        dialog_social_account = new Dialog(this);

        dialog_social_account.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_social_account.setContentView(R.layout.social_account);
        dialog_social_account.setCanceledOnTouchOutside(false);
        dialog_social_account.setCancelable(false);

        tv_social_accounts_title = (TextView) dialog_social_account.findViewById(R.id.tv_social_accounts_title);
        tv_social_accounts_sub_title2 = (TextView) dialog_social_account.findViewById(R.id.tv_social_accounts_sub_title2);
        tv_social_accounts_sub_title = (TextView) dialog_social_account.findViewById(R.id.tv_social_accounts_sub_title);
        iv_gradient_line = (ImageView) dialog_social_account.findViewById(R.id.iv_gradient_line);
        iv_gradient_line_accounts = (ImageView) dialog_social_account.findViewById(R.id.iv_gradient_line_accounts);
        iv_facebook = (ImageView) dialog_social_account.findViewById(R.id.iv_facebook);
        iv_twitter = (ImageView) dialog_social_account.findViewById(R.id.iv_twitter);
        iv_cancel = (ImageView) dialog_social_account.findViewById(R.id.iv_cancel);
        iv_save = (ImageView) dialog_social_account.findViewById(R.id.iv_save);
        layout_social_accounts_details = (LinearLayout) dialog_social_account.findViewById(R.id.layout_social_accounts_details);
        gv_account_detail = (GridView) dialog_social_account.findViewById(R.id.gv_account_detail);


        tv_social_accounts_sub_title.setTypeface(tf);
        tv_social_accounts_title.setTypeface(tf);
        tv_social_accounts_sub_title2.setTypeface(tf);
        // setUpCallbacks assigns manager and callbackManager. It must run before iv_facebook can
        // be clicked and before any result reaches onActivityResult.
        setUpCallbacks();

        alert = new AlertDialog.Builder(this);
        LayoutInflater factory = LayoutInflater.from(this);
        final View alertView = factory.inflate(R.layout.rotate_loader, null);

        rotate_image = (ImageView) alertView.findViewById(R.id.rotate_image);
        alert.setView(alertView);
        // The loader is built once and reused. get_pages shows it, and it is dismissed when the
        // Facebook chain ends in get_facebook_coverpic or fails in get_pages.
        mAlertDialog= alert.create();
        mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mAlertDialog.setCancelable(false);
        mAlertDialog.setCanceledOnTouchOutside(false);
        // Starts the rotation on every show, because the same dialog is shown again for each
        // Facebook login.
        mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialog)
            {
                Animation startRotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
                rotate_image.startAnimation(startRotateAnimation);
            }
        });
        // Get data from database and put into array list;
        // the pages of a facebook account are stored as '~'-separated lists

        SharedPreferences sp_primary_account = getSharedPreferences("Primary_Account", Context.MODE_PRIVATE);
        // primary is read only once, here. The click handler refuses to delete the entry whose
        // account equals it. insert_facebook_data may write a new primary to the preference later,
        // but this field keeps the value read at creation.
        type = sp_primary_account.getString("type", "");
        primary = sp_primary_account.getString("primary", "");
        Cursor cursor_facebook = db.Get_Facebook_Data();

        arraylist_social_account.clear();
        // Each Facebook row yields one 'facebook' entry from columns 3, 7 and 2. Its page entries
        // follow, built from the '~' lists in columns 5, 9 and 11.
        while (cursor_facebook.moveToNext())
        {
            arraylist_social_account.add(new All_Social_Accounts(cursor_facebook.getString(3), cursor_facebook.getString(7), "facebook",
                    cursor_facebook.getString(2)));

            // For example, column 5 'A~B' with column 9 'pa~pb' and column 11 '1~2' gives the
            // entries (A, pa, 1) and (B, pb, 2). The three lists are paired by index, so they must
            // have the same count or page_picture[i] or page_id[i] runs past its array.
            if (cursor_facebook.getString(5).contains("~"))
            {
                String page[] = cursor_facebook.getString(5).split("~");
                String page_picture[] = cursor_facebook.getString(9).split("~");
                String page_id[] = cursor_facebook.getString(11).split("~");
                for (int i = 0; i < page.length; i++)
                {
                    arraylist_social_account.add(new All_Social_Accounts(page[i], page_picture[i],
                            "facebook page", page_id[i]));
                }
            }
            else
            {
                // With no '~', a single page entry is added only when columns 5, 9 and 11 are all
                // non-empty. An account stored without pages therefore shows just its own entry.
                if (!cursor_facebook.getString(5).equals("") && !cursor_facebook.getString(9).equals("") && !cursor_facebook.getString(11).equals(""))
                {
                    arraylist_social_account.add(new All_Social_Accounts(cursor_facebook.getString(5), cursor_facebook.getString(9),
                            "facebook page", cursor_facebook.getString(11)));
                }
            }
        }
        cursor_facebook.close();

        Cursor cursor_twitter = db.Get_Twitter_Data();
        // Twitter entries come after all Facebook ones, built from columns 3, 5 and 4 and typed
        // 'twitter'.
        while (cursor_twitter.moveToNext())
        {
            arraylist_social_account.add(new All_Social_Accounts(cursor_twitter.getString(3), cursor_twitter.getString(5), "twitter",
                    cursor_twitter.getString(4)));
        }
        cursor_twitter.close();

        // The adapter keeps this same list object. Later additions and rebuilds mutate it in place
        // and call notifyDataSetChanged, so the field must never be reassigned.
        adapter_all_social_account = new Adapter_Social_Accounts(this, arraylist_social_account);
        gv_account_detail.setAdapter(adapter_all_social_account);

        iv_facebook.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Without a connection only a toast is shown. Otherwise login opens the web dialog
                // asking for email alone, and setUpCallbacks asks for the publish permissions in a
                // second round.
                if (!cd.isConnectingToInternet())
                {
                    Toast.makeText(getApplicationContext(), "No internet connection!", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    manager.setLoginBehavior(LoginBehavior.WEB_ONLY);
                    manager.logInWithReadPermissions(Social_Accounts.this, Arrays.asList("email"));
                }
            }
        });

        iv_twitter.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // twitter authentication
                loginToTwitter();


            }
        });

        iv_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();


            }
        });


        iv_save.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Nothing is saved at this point, because each account was already written to the
                // database when its login finished; save just moves on to MenuActivity.
                finish();
                Intent intent = new Intent(getApplicationContext(), MenuActivity.class);
                startActivity(intent);


            }
        });


        // delete account from database

        gv_account_detail.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
            {

                // Deletion depends on the entry's type and is refused for the entry whose account
                // equals primary. The 'facebook page' branch has no delete action, so page entries
                // only disappear together with their account.
                if (arraylist_social_account.get(position).account_type.equals("facebook"))
                {

                    if (arraylist_social_account.get(position).account.equals(primary))
                    {
                        Toast.makeText(getApplicationContext(), "You cannot delete primary account",
                                Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        AlertDialog.Builder alert = new AlertDialog.Builder(Social_Accounts.this);
                        alert.setTitle("Post.it");
                        alert.setMessage("Are you sure you want to logout from this account?");
                        alert.setCancelable(false);

                        alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                        {

                            public void onClick(DialogInterface dialog, int which)
                            {
                                // After the delete, the whole list is rebuilt from the database
                                // with the same columns and '~' rules as onCreate. It is not
                                // trimmed by one entry, so the account's page entries vanish with
                                // it and the order matches a fresh start.
                                db.Delete_Facebook_Account(arraylist_social_account.get(position).account);
                                Cursor cursor_facebook = db.Get_Facebook_Data();

                                arraylist_social_account.clear();
                                while (cursor_facebook.moveToNext())
                                {
                                    arraylist_social_account.add(new All_Social_Accounts(cursor_facebook.getString(3), cursor_facebook.getString(7), "facebook",
                                            cursor_facebook.getString(2)));
                                    if (cursor_facebook.getString(5).contains("~"))
                                    {
                                        String page[] = cursor_facebook.getString(5).split("~");
                                        String page_picture[] = cursor_facebook.getString(9).split("~");
                                        String page_id[] = cursor_facebook.getString(11).split("~");
                                        for (int i = 0; i < page.length; i++)
                                        {
                                            arraylist_social_account.add(new All_Social_Accounts(page[i], page_picture[i],
                                                    "facebook page", page_id[i]));
                                        }
                                    }
                                    else
                                    {
                                        if (!cursor_facebook.getString(5).equals("") && !cursor_facebook.getString(9).equals("") && !cursor_facebook.getString(11).equals(""))
                                        {
                                            arraylist_social_account.add(new All_Social_Accounts(cursor_facebook.getString(5), cursor_facebook.getString(9),
                                                    "facebook page", cursor_facebook.getString(11)));
                                        }
                                    }
                                }
                                cursor_facebook.close();

                                Cursor cursor_twitter = db.Get_Twitter_Data();
                                while (cursor_twitter.moveToNext())
                                {
                                    arraylist_social_account.add(new All_Social_Accounts(cursor_twitter.getString(3), cursor_twitter.getString(5), "twitter",
                                            cursor_twitter.getString(4)));
                                }
                                cursor_twitter.close();

                                adapter_all_social_account.notifyDataSetChanged();
                            }
                        });
                        // A null listener means cancel simply closes the dialog and leaves the
                        // database and the list unchanged.
                        alert.setNegativeButton(android.R.string.cancel, null);
                        alert.show();
                    }
                }
                else if (arraylist_social_account.get(position).account_type.equals("facebook page"))
                {

                    if (arraylist_social_account.get(position).account.equals(primary))
                    {
                        Toast.makeText(getApplicationContext(), "You cannot delete primary account",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                else if (arraylist_social_account.get(position).account_type.equals("twitter"))
                {

                    if (arraylist_social_account.get(position).account.equals(primary))
                    {
                        Toast.makeText(getApplicationContext(), "You cannot delete primary account",
                                Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        AlertDialog.Builder alert = new AlertDialog.Builder(Social_Accounts.this);
                        alert.setTitle("Post.it");
                        alert.setMessage("Are you sure you want to logout from this account?");
                        alert.setCancelable(false);

                        alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                        {

                            public void onClick(DialogInterface dialog, int which)
                            {
                                // Same rebuild as the Facebook branch; only the delete call
                                // differs.
                                db.Delete_Twitter_Account(arraylist_social_account.get(position).account);
                                Cursor cursor_facebook = db.Get_Facebook_Data();

                                arraylist_social_account.clear();
                                while (cursor_facebook.moveToNext())
                                {

                                    arraylist_social_account.add(new All_Social_Accounts(cursor_facebook.getString(3), cursor_facebook.getString(7), "facebook",
                                            cursor_facebook.getString(2)));
                                    if (cursor_facebook.getString(5).contains("~"))
                                    {
                                        String page[] = cursor_facebook.getString(5).split("~");
                                        String page_picture[] = cursor_facebook.getString(9).split("~");
                                        String page_id[] = cursor_facebook.getString(11).split("~");
                                        for (int i = 0; i < page.length; i++)
                                        {
                                            arraylist_social_account.add(new All_Social_Accounts(page[i], page_picture[i],
                                                    "facebook page", page_id[i]));
                                        }
                                    }
                                    else
                                    {
                                        if (!cursor_facebook.getString(5).equals("") && !cursor_facebook.getString(9).equals("") && !cursor_facebook.getString(11).equals(""))
                                        {
                                            arraylist_social_account.add(new All_Social_Accounts(cursor_facebook.getString(5), cursor_facebook.getString(9),
                                                    "facebook page", cursor_facebook.getString(11)));
                                        }
                                    }
                                }
                                cursor_facebook.close();

                                Cursor cursor_twitter = db.Get_Twitter_Data();
                                while (cursor_twitter.moveToNext())
                                {
                                    arraylist_social_account.add(new All_Social_Accounts(cursor_twitter.getString(3), cursor_twitter.getString(5), "twitter",
                                            cursor_twitter.getString(4)));
                                }
                                cursor_twitter.close();
                                adapter_all_social_account.notifyDataSetChanged();

                            }
                        });
                        alert.setNegativeButton(android.R.string.cancel, null);
                        alert.show();
                    }
                }
            }
        });


        // Shown only after the list and all listeners are in place, so the first frame already
        // holds the stored accounts.
        dialog_social_account.show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only a successful return from the Twitter web view is handled here. Every result, this
        // one included, is still passed to callbackManager below, which is how Facebook login
        // results reach the callback registered in setUpCallbacks.
        if (requestCode == WEBVIEW_REQUEST_CODE && resultCode == RESULT_OK)
        {
            String verifier = data.getExtras().getString(oAuthVerifier);
            try
            {
                // Exchanges the request token saved by loginToTwitter, plus the verifier, for an
                // access token. The user is looked up so the new entry appears at once, and
                // saveTwitterInfo looks the user up again to store it. Any exception here is only
                // logged.
                AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);

                long userID = accessToken.getUserId();
                final User user = twitter.showUser(userID);
                String username = user.getName();
                arraylist_social_account.add(new All_Social_Accounts(username, user.getProfileImageURL(), "twitter", String.valueOf(user.getId())));
                adapter_all_social_account.notifyDataSetChanged();
                saveTwitterInfo(accessToken);
            } catch (Exception e)
            {
                Log.e("Twitter Login Failed", e.getMessage());
            }
        }

        super.onActivityResult(requestCode, resultCode, data);

        // Called after super for every request code; Facebook's own request codes always fall
        // through the Twitter check above.
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Looks up the user for accessToken, copies the token, secret, name, id and image URLs into
     * the twitter fields, inserts them with Insert_twitter, and then empties those fields. A
     * TwitterException from the lookup skips the insert, the reset and the service start.
     */
    private void saveTwitterInfo(AccessToken accessToken)
    {

        long userID = accessToken.getUserId();
        final User user;
        try
        {
            user = twitter.showUser(userID);

            user.getName();

            oauth_token = accessToken.getToken();
            oauth_token_secret = accessToken.getTokenSecret();
            twitter_username = user.getName();
            twitter_userid = String.valueOf(user.getId());
            twitter_profile_pic = user.getProfileImageURL();
            twitter_cover_pic = user.getProfileBannerMobileRetinaURL();

            db.Insert_twitter(oauth_token, oauth_token_secret, twitter_username, twitter_userid, twitter_profile_pic, twitter_cover_pic);

            // The access token is cleared from the shared instance once the account is stored.
            // loginToTwitter builds a new instance with the consumer keys on every login.
            twitter.setOAuthAccessToken(null);
            oauth_token = "";
            oauth_token_secret = "";
            twitter_username = "";
            twitter_userid = "";
            twitter_profile_pic = "";
            twitter_cover_pic = "";
            // The service is started only when none is running, so a service that is already
            // running gets no second start.
            if (!isMyServiceRunning(Background_Service_Upload_Account.class))
            {
                startService(new Intent(getApplicationContext(), Background_Service_Upload_Account.class));
            }
        } catch (TwitterException e1)
        {
            e1.printStackTrace();
        }


    }


    /**
     * Reads the Twitter settings once per activity creation; loginToTwitter and onActivityResult
     * depend on these values being set.
     */
    private void initTwitterConfigs()
    {
        consumerKey = getString(R.string.twitter_consumer_key);
        consumerSecret = getString(R.string.twitter_consumer_secret);
        callbackUrl = getString(R.string.twitter_callback);
        oAuthVerifier = getString(R.string.twitter_oauth_verifier);
    }

    /**
     * Builds a fresh twitter4j instance from the consumer key and secret, asks for a request token
     * bound to callbackUrl, and opens WebViewActivity on that token's authentication URL. The
     * static twitter and requestToken must stay unchanged until onActivityResult; a second call
     * before then replaces both.
     */
    private void loginToTwitter()
    {

        ConfigurationBuilder builder = new ConfigurationBuilder();
        builder.setOAuthConsumerKey(consumerKey);
        builder.setOAuthConsumerSecret(consumerSecret);

        Configuration configuration = builder.build();

        TwitterFactory factory = new TwitterFactory(configuration);
        twitter = factory.getInstance();

        try
        {
            requestToken = twitter.getOAuthRequestToken(callbackUrl);

            Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
            intent.putExtra(WebViewActivity.EXTRA_URL, requestToken.getAuthenticationURL());
            startActivityForResult(intent, WEBVIEW_REQUEST_CODE);

        } catch (TwitterException e)
        {
            e.printStackTrace();
        }
    }


    // facebook integration

    private void setUpCallbacks()
    {

        // Login happens in up to two rounds. iv_facebook asks for email only. onSuccess sees that
        // the five permissions are incomplete and asks for the three publish ones, and that second
        // login calls onSuccess again with the wider grant.
        callbackManager = CallbackManager.Factory.create();

        manager = LoginManager.getInstance();

        manager.registerCallback(callbackManager, new FacebookCallback<LoginResult>()
        {
            @Override
            public void onSuccess(LoginResult loginResult)
            {
                Profile.fetchProfileForCurrentAccessToken();
                if (loginResult.getAccessToken() != null)
                {
                    // Kept for get_pages, which builds its own token from it, and for the cover
                    // tasks, which put it in the URL.
                    usertoken = loginResult.getAccessToken().getToken();
                    // Call graph API to get user's email address

                    if (loginResult.getAccessToken().getPermissions().contains("public_profile") && loginResult.getAccessToken().getPermissions().contains("email") && loginResult.getAccessToken().getPermissions().contains("publish_actions") && loginResult.getAccessToken().getPermissions().contains("manage_pages") && loginResult.getAccessToken().getPermissions().contains("publish_pages"))
                    {
                        // All five permissions are granted: this fetches the user's id, email,
                        // name and picture. The callback fills user_id, email, name and
                        // profile_pic and then starts get_pages. A reply without email or picture
                        // throws JSONException, which is only printed, so nothing is stored for
                        // that login and the loader never shows.
                        GraphRequest request = GraphRequest.newMeRequest(
                                com.facebook.AccessToken.getCurrentAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback()
                                {

                                    @Override
                                    public void onCompleted(
                                            JSONObject object,
                                            GraphResponse response)
                                    {

                                        try
                                        {
                                            JSONObject obj = object.getJSONObject("picture").getJSONObject("data");
                                            user_id = object.getString("id");
                                            email = object.getString("email");
                                            name = object.getString("name");
                                            profile_pic = obj.getString("url");
                                            get_pages();


                                        } catch (JSONException e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }

                                });
                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "id,name,link,birthday,picture,email,gender");
                        request.setParameters(parameters);
                        request.executeAsync();
                        // The request already holds the token passed in above, so the SDK's
                        // current token and profile can be cleared as soon as it is queued. Later
                        // requests build their own token from usertoken.
                        com.facebook.AccessToken.setCurrentAccessToken(null);
                        Profile.setCurrentProfile(null);


                    }
                    else
                    {
                        // The result of this publish-permission login comes back through this same
                        // onSuccess.
                        manager.logInWithPublishPermissions(Social_Accounts.this, Arrays.asList("publish_actions", "manage_pages", "publish_pages"));
                    }

                }
                else
                {
                    Log.i("Access Token", "Access Token:: null");
                }
            }

            @Override
            public void onCancel()
            {
                // Clearing the current token on cancel and on error means the next tap on
                // iv_facebook does not start from a half-finished session.
                com.facebook.AccessToken.setCurrentAccessToken(null);
                Log.d("onCancel", "onCancel");
            }

            @Override
            public void onError(FacebookException e)
            {
                com.facebook.AccessToken.setCurrentAccessToken(null);
                e.printStackTrace();
                Log.d("onError", "onError");
            }
        });

        // Its callback reads the current token and discards it; onDestroy stops the tracker.
        profileTracker = new ProfileTracker()
        {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile)
            {
                com.facebook.AccessToken.getCurrentAccessToken();
            }
        };
    }


    /**
     * Sends a DELETE for the user_status permission with the SDK's current token and logs the
     * reply. Does nothing when no token is current.
     */
    public void graphRevokeUserStatusPermission()
    {
        final com.facebook.AccessToken mFacebookToken = com.facebook.AccessToken.getCurrentAccessToken();
        if (mFacebookToken != null)
        {
            GraphRequest deletePermRequest = GraphRequest.newGraphPathRequest(
                    mFacebookToken,
                    "/me/permissions/user_status",
                    new GraphRequest.Callback()
                    {
                        @Override
                        public void onCompleted(GraphResponse graphResponse)
                        {
                            Log.d("email_pemission", "email_pemission->" + graphResponse);
                        }
                    });
            deletePermRequest.setHttpMethod(HttpMethod.DELETE);
            deletePermRequest.executeAsync();
        }
    }

    /**
     * Lists the pages of user_id through /accounts, using a token built from usertoken and email.
     * It then builds the '~' lists and starts one page_pic per page. With no pages, the cover
     * fetch starts at once and the account is stored without pages.
     */
    public void get_pages()
    {
        Log.d("-------------get_pages-------------", "-------------get_pages-------------");

        // The loader stays up through the page and cover requests and is dismissed in
        // get_facebook_coverpic's onPostExecute after the account is stored, or below when the
        // page list can't be read.
        mAlertDialog.show();

        final com.facebook.AccessToken mFacebookToken = new com.facebook.AccessToken(usertoken, "YOUR_FACEBOOK_APP_ID",
                email, Arrays.asList("publish_actions", "manage_pages", "publish_pages"), null, null, null, null);

        GraphRequest request = new GraphRequest(mFacebookToken,
                "/" + user_id + "/accounts",
                null, HttpMethod.GET,
                new GraphRequest.Callback()
                {
                    public void onCompleted(GraphResponse response)
                    {

                        // the response carries page access tokens, so only the error is logged
                        Log.d("page_response->", String.valueOf(response.getError()));

                        try
                        {
                            JSONArray jsonArray_data = response.getJSONObject().getJSONArray("data");

                            // No pages: page, page_id and page_token stay empty, so
                            // insert_facebook_data adds only the account entry.
                            if (jsonArray_data.length() == 0)
                            {
                                new get_facebook_coverpic().execute();
                            }
                            else
                            {
                                // Sized to the page count before any page_pic call, because each
                                // reply writes into its own index. The counter is reset so an
                                // earlier login's replies do not carry over.
                                page_profile_pics = new String[jsonArray_data.length()];
                                page_pics_received = 0;
                                for (int i = 0; i < jsonArray_data.length(); i++)
                                {
                                    // Worked example with pages A (id 1), B (id 2) and C (id 3).
                                    // i=0 sets page to 'A' and page_id to '1'. i=1 and i=2 append,
                                    // giving 'A~B', then 'A~B~C' and '1~2~3'. current_page_id and
                                    // current_page_token are overwritten just before each page_pic
                                    // call reads them, so every picture request uses its own
                                    // page's id and token.
                                    if (i == 0)
                                    {
                                        current_page_token = jsonArray_data.getJSONObject(i).getString("access_token");
                                        page_token = jsonArray_data.getJSONObject(i).getString("access_token");
                                        current_page_id = jsonArray_data.getJSONObject(i).getString("id");
                                        page_id = jsonArray_data.getJSONObject(i).getString("id");
                                        page = jsonArray_data.getJSONObject(i).getString("name");

                                        page_pic(page, i, jsonArray_data.length());
                                    }
                                    else if (i == jsonArray_data.length() - 1)
                                    {
                                        // Does the same as the middle branch. A one-page list
                                        // never reaches it, because i == 0 is tested first.
                                        current_page_token = jsonArray_data.getJSONObject(i).getString("access_token");
                                        page_token = page_token + "~" + jsonArray_data.getJSONObject(i).getString("access_token");
                                        current_page_id = jsonArray_data.getJSONObject(i).getString("id");
                                        page_id = page_id + "~" + jsonArray_data.getJSONObject(i).getString("id");
                                        page = page + "~" + jsonArray_data.getJSONObject(i).getString("name");

                                        page_pic(page, i, jsonArray_data.length());
                                    }
                                    else
                                    {
                                        current_page_token = jsonArray_data.getJSONObject(i).getString("access_token");
                                        page_token = page_token + "~" + jsonArray_data.getJSONObject(i).getString("access_token");
                                        current_page_id = jsonArray_data.getJSONObject(i).getString("id");
                                        page_id = page_id + "~" + jsonArray_data.getJSONObject(i).getString("id");
                                        page = page + "~" + jsonArray_data.getJSONObject(i).getString("name");

                                        page_pic(page, i, jsonArray_data.length());
                                    }

                                }
                            }
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                            // Any missing field in the list reply ends the chain here. The loader
                            // is closed and nothing is stored.
                            mAlertDialog.dismiss();
                        }
                    }
                });
        request.executeAsync();
    }

    public void page_pic(final String page_name, final int i, final int size)
    {

        // current_page_token and current_page_id are read when this method runs, not when the
        // reply arrives. That is why get_pages can overwrite them for the next page straight after
        // the call.
        com.facebook.AccessToken mFacebookToken = new com.facebook.AccessToken(current_page_token, "YOUR_FACEBOOK_APP_ID",
                email,
                Arrays.asList("publish_actions", "manage_pages", "publish_pages"), null, null, null, null);

        Bundle params = new Bundle();
        // With redirect off, the Graph API answers with JSON describing the picture instead of the
        // image itself, so the URL can be read from it.
        params.putBoolean("redirect", false);
        GraphRequest request = new GraphRequest(mFacebookToken, "/" + current_page_id + "/picture", params,
                HttpMethod.GET, new GraphRequest.Callback()
                        {
                            public void onCompleted(GraphResponse response)
                            {

                                Log.d("page_picture_response", "page_picture_response->" + response);
                                try
                                {

                                    // The reply's data value is taken as a string and parsed again
                                    // to get its url.
                                    String pic = response.getJSONObject().getString("data");
                                    JSONObject json_pic_response = new JSONObject(pic);

                                    // The slot comes from i, not from arrival order. With three
                                    // pages, replies for slots 2, 0 and 1 still join to
                                    // 'p0~p1~p2'.
                                    page_profile_pics[i] = json_pic_response.getString("url");
                                } catch (Exception e)
                                {
                                    e.printStackTrace();
                                }

                                // Once every page's reply is in, the cover fetch starts, and it
                                // ends in insert_facebook_data. page_profile_pic must hold one URL
                                // per page, in the same "~" order as page and page_id, because
                                // insert_facebook_data and onCreate pair them by index; so when a
                                // page's picture could not be had, the account is stored without
                                // its pages.
                                if (++page_pics_received == size)
                                {
                                    // The counter is bumped outside the try, so a failed reply
                                    // still counts and the cover fetch still starts. For example,
                                    // with 3 pages and slot 1 left null, page, page_id and
                                    // page_token are emptied and page_profile_pic keeps its
                                    // earlier value, which is empty at start and after each
                                    // insert_facebook_data.
                                    if (Arrays.asList(page_profile_pics).contains(null))
                                    {
                                        page = "";
                                        page_id = "";
                                        page_token = "";
                                    }
                                    else
                                    {
                                        page_profile_pic = TextUtils.join("~", page_profile_pics);
                                    }
                                    new get_facebook_coverpic().execute();
                                }
                            }
                        }
        );


        request.executeAsync();

    }


    /**
     * Fetches the logged-in user's cover off the main thread with a plain HTTP GET to the Graph
     * API. On success cover_pic holds the cover source. Any failure, including a reply with no
     * cover object, is printed and leaves cover_pic as it was. onPostExecute then stores the
     * account and closes the loader on the main thread.
     */
    public class get_facebook_coverpic extends AsyncTask<Void, Object, Void>
    {


        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            Log.d("-----------get_facebook_coverpic--------------", "--------------get_facebook_coverpic--------------");
        }

        @Override
        protected Void doInBackground(Void... arg0)
        {
            try
            {
                String user_token = "", inputLine = "";

                // Encoded because the token goes into the query string.
                user_token = URLEncoder.encode(usertoken, "utf-8");

                String url = "https://graph.facebook.com/me?fields=cover&access_token=" + user_token;

                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();

                // optional default is GET
                con.setRequestMethod("GET");

                //add request header
                con.setRequestProperty("User-Agent", "");

                responseCode = con.getResponseCode();
                // Only the part of the URL before the token is printed, so the token does not
                // reach the log.
                System.out.println("\nSending 'GET' request to URL : " + url.substring(0, url.indexOf("&access_token=")));
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                StringBuffer response = new StringBuffer();

                while ((inputLine = in.readLine()) != null)
                {
                    response.append(inputLine);
                }
                in.close();
                System.out.println(response.toString());

                if (!response.equals(""))
                {
                    // Throws JSONException when the user has no cover; the catch below takes it.
                    JSONObject json_cover = new JSONObject(response.toString()).getJSONObject("cover");
                    cover_pic = json_cover.getString("source");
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
                // insert_facebook_data runs before dismiss. If it throws, the catch prints the
                // error and the loader stays up.
                insert_facebook_data();
                mAlertDialog.dismiss();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Makes the same request as get_facebook_coverpic, but for the page in current_page_id and
     * still authorised with usertoken. It writes cover_pic, not page_cover_pic, and its
     * onPostExecute stores the account without dismissing the loader.
     */
    public class get_facebook_page_coverpic extends AsyncTask<Void, Object, Void>
    {

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            Log.d("-----------get_facebook_page_coverpic--------------", "--------------get_facebook_page_coverpic--------------");
        }

        @Override
        protected Void doInBackground(Void... arg0)
        {
            try
            {
                String user_token = "", inputLine = "";

                user_token = URLEncoder.encode(usertoken, "utf-8");

                // current_page_id is read when the background work runs, so it must already name
                // the wanted page at that point.
                String url = "https://graph.facebook.com/" + current_page_id + "?fields=cover&access_token=" + user_token;

                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();

                // optional default is GET
                con.setRequestMethod("GET");

                //add request header
                con.setRequestProperty("User-Agent", "");

                responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url.substring(0, url.indexOf("&access_token=")));
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                StringBuffer response = new StringBuffer();

                while ((inputLine = in.readLine()) != null)
                {
                    response.append(inputLine);
                }
                in.close();
                System.out.println(response.toString());

                if (!response.equals(""))
                {
                    JSONObject json_cover = new JSONObject(response.toString()).getJSONObject("cover");
                    cover_pic = json_cover.getString("source");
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
                insert_facebook_data();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }


    /**
     * Stores the account gathered in the shared fields and makes it primary when no primary exists
     * yet. It then appends the account's entries to the list and resets every field, so the next
     * login starts empty. When page is non-empty, page_profile_pic and page_id must already hold
     * matching '~' lists, because all three are split and paired by index.
     */
    public void insert_facebook_data()
    {
        Log.d("-----------insert_facebook_data--------------", "--------------insert_facebook_data--------------");
        SharedPreferences sp_primary_account = getSharedPreferences("Primary_Account", Context.MODE_PRIVATE);
        // status defaults to 'no' when absent, so the first Facebook account stored with this
        // preference file becomes primary, keyed by its email.
        if (sp_primary_account.getString("status", "no").equals("no"))
        {
            SharedPreferences.Editor edit_primary_account = sp_primary_account.edit();
            edit_primary_account.putString("status", "yes");
            edit_primary_account.putString("type", "facebook");
            edit_primary_account.putString("primary", email);
            edit_primary_account.commit();
        }
        // Everything is stored at once, in the argument order Insert_facebook expects, including
        // the three '~' lists and the token list.
        db.Insert_facebook(user_id, email, name, usertoken, page, page_token, profile_pic, cover_pic, page_profile_pic, page_cover_pic, page_id);
        arraylist_social_account.add(new All_Social_Accounts(name, profile_pic, "facebook", email));


        // For example, page 'A~B', page_profile_pic 'pa~pb' and page_id '1~2' add (A, pa, 1) and
        // (B, pb, 2); a single page without '~' is added whole.
        if (!page.equals(""))
        {
            if (page.contains("~"))
            {
                String facebook_page[] = page.split("~");
                String page_picture[] = page_profile_pic.split("~");
                // The local array shadows the field of the same name, so this.page_id is needed to
                // reach the field.
                String page_id[] = this.page_id.split("~");
                for (int i = 0; i < facebook_page.length; i++)
                {
                    arraylist_social_account.add(new All_Social_Accounts(facebook_page[i], page_picture[i],
                            "facebook page", page_id[i]));
                }
            }
            else
            {
                arraylist_social_account.add(new All_Social_Accounts(page, page_profile_pic,
                        "facebook page", page_id));
            }
        }


        adapter_all_social_account.notifyDataSetChanged();

        // Emptied after every store. If these fields kept values, a later login with no pages
        // would carry the previous account's page lists into its insert.
        user_id = "";
        email = "";
        name = "";
        usertoken = "";
        current_page_id = "";
        page_id = "";
        page = "";
        current_page_token = "";
        page_token = "";
        profile_pic = "";
        cover_pic = "";
        page_profile_pic = "";
        page_cover_pic = "";
        if (!isMyServiceRunning(Background_Service_Upload_Account.class))
        {
            startService(new Intent(getApplicationContext(), Background_Service_Upload_Account.class));
        }
    }


    /**
     * for check whether service is running or not.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass)
    {
        boolean running;
        final ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Compares fully qualified class names with each running service that ActivityManager
        // reports, and returns on the first match.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
        {
            if (serviceClass.getName().equals(service.service.getClassName()))
            {
                running = true;
                return running;
            }
        }
        running = false;
        return running;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result;
        switch (item.getItemId())
        {
            case android.R.id.home:
                // The home button behaves like back.
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onDestroy()
    {
        // setUpCallbacks, which onCreate always runs, assigns profileTracker, so it is set by the
        // time this runs.
        profileTracker.stopTracking();
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }


}
