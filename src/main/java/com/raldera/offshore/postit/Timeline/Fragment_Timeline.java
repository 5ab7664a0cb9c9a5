/*
 * Builds the timeline screen: it loads ads, shows the primary account's cover picture, profile
 * picture and name, and fills a list with one entry per stored timeline row. onCreateView does all
 * of this in one pass. It reads the account type and id from the "Primary_Account" preferences and
 * looks that account up through DatabaseHelper. It then walks Get_Timeline and, for each row,
 * joins the profile pictures of the linked accounts into one "~"-separated string, handed to
 * Adapter_Timeline with a flag marking the first row of each date. Current_Date supplies today's
 * date text and md5 hashes the device id for test ad requests.
 */
package com.raldera.offshore.postit.Timeline;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.raldera.offshore.postit.MenuActivity;
import com.raldera.offshore.postit.R;
import com.raldera.offshore.postit.utils.DatabaseHelper;
import com.special.ResideMenu.ResideMenu;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Fields are written by onCreateView and read by its click listeners. account_pic and position are
 * working values that are overwritten row by row, so their contents only mean something right
 * after the step that sets them.
 */
public class Fragment_Timeline extends Fragment{

    private View parentView;
    /**
     * Taken from the host activity in setUpViews. The menu icon's click listener opens its left
     * side, so this must be set before that click can happen.
     */
    private ResideMenu resideMenu;
    ListView lv_timline;

    /**
     * Entries handed to Adapter_Timeline, in the order Get_Timeline returns rows. onCreateView
     * only appends to this list; it never removes entries.
     */
    ArrayList<All_Timeline> arrayList_timeline = new ArrayList<All_Timeline>();

    ImageView iv_timeline,iv_title_bar_left_menu,iv_user_profile;
    TextView tv_title,tv_username,tv_no_post;
    Button btn_post_it_now;
    DatabaseHelper db;
    Typeface tf;
    ImageLoader imageLoader;
    DisplayImageOptions defaultOptions;
    Adapter_Timeline adapter_timeline;


    /**
     * Primary account details. type and primary come from preferences; username, profile_pic and
     * cover_pic come from the database row for that account; user_id is set only from a single-id
     * page row. Each keeps "" when no row matches.
     */
    String type="",username="",profile_pic="",cover_pic="",primary="",user_id="";
    ArrayList<String> arrayList_accounts = new ArrayList<String>();
    /**
     * android_id is the platform's per-device id. deviceId is its md5 in upper case, added to the
     * ad request as a test device.
     */
    String android_id="",deviceId="";
    AdView banner_add;

    /**
     * Built fresh for each timeline row: the linked accounts' pictures joined with "~", with no
     * separator before the first picture or after the last.
     */
    String account_pic;

    /**
     * Built once and used by both the banner and the interstitial, so both carry the same
     * test-device settings.
     */
    AdRequest adRequest;
    private InterstitialAd interstitial;

    LinearLayout layout_timeline;
    RelativeLayout layout_cover_and_profile;

    /**
     * Index of the primary page inside a multi-id page record. It changes only when an id matches,
     * so with no match it keeps its previous value, which starts at 0.
     */
    int position;


    /**
     * Does all setup synchronously on each view creation, in this order: views and fonts, ads, the
     * primary account header, the timeline list, then the click handlers. Every database cursor it
     * opens is closed before it returns. The inflated root is returned unattached and the
     * framework adds it to container.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // One helper serves every lookup below: the account header and all per-row picture
        // lookups.
        db = new DatabaseHelper(getActivity());


        // Memory and disk caching let the cover and profile pictures be reused without being
        // fetched again.
        defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).build();

        imageLoader = ImageLoader.getInstance();

        // The shared loader gets a default configuration before any displayImage call below uses
        // it.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getActivity()));

        // The font path comes from a string resource. The font is applied to the title, username
        // and no-post texts just below.
        tf = Typeface.createFromAsset(getActivity().getAssets(), getResources().getString(R.string.font_path));

        // attachToRoot is false, so container only supplies layout parameters and the view is
        // added to it by the framework.
        parentView = inflater.inflate(R.layout.fragment_timeline, container, false);

        layout_cover_and_profile = (RelativeLayout)parentView.findViewById(R.id.layout_cover_and_profile);
        layout_timeline = (LinearLayout)parentView.findViewById(R.id.layout_timeline);

        lv_timline = (ListView)parentView.findViewById(R.id.lv_timline);
        iv_timeline = (ImageView)parentView.findViewById(R.id.iv_timeline);
        iv_user_profile = (ImageView)parentView.findViewById(R.id.iv_user_profile);
        iv_title_bar_left_menu = (ImageView)parentView.findViewById(R.id.iv_title_bar_left_menu);
        tv_no_post = (TextView)parentView.findViewById(R.id.tv_no_post);

        tv_title = (TextView)parentView.findViewById(R.id.tv_title);
        tv_username = (TextView)parentView.findViewById(R.id.tv_username);
        btn_post_it_now = (Button)parentView.findViewById(R.id.btn_post_it_now);
        banner_add= (AdView)parentView.findViewById(R.id.adView);

        tv_title.setTypeface(tf);
        tv_no_post.setTypeface(tf);
        tv_username.setTypeface(tf);

        // Runs before the click listeners are registered, since the menu listener dereferences
        // resideMenu.
        setUpViews();

        //Ad work done...
        if (getResources().getString(R.string.test_add).equals("1")){
            // The string resource "1" selects test mode. Emulators and this device are registered
            // as test devices, so the ad library serves test ads here.
            android_id = Settings.Secure.getString(getActivity().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // md5 returns lower-case hex. Upper-casing it gives the form passed to addTestDevice
            // below.
            deviceId = md5(android_id).toUpperCase();

            adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)  // All emulators
                    .addTestDevice(deviceId)  // This device
                    .build();

            banner_add.loadAd(adRequest);
        }else {
            // Any other value of the resource builds a plain request with no test devices.
            adRequest = new AdRequest.Builder()
                    .build();

            banner_add.loadAd(adRequest);
        }
        // The interstitial reuses the banner's request, so test mode applies to both. Its unit id
        // comes from a string resource.
        interstitial = new InterstitialAd(getActivity());
        interstitial.setAdUnitId(getResources().getString(R.string.intertitial_ad));
        interstitial.loadAd(adRequest);
        // The listener is attached right after loadAd. It shows the interstitial as soon as
        // loading finishes, so the ad appears over the timeline without any user action.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Checked again before show, so show is called only on a loaded ad.
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
            }
            // Adds nothing beyond the default close handling.
            public void onAdClosed(){
                super.onAdClosed();
            }
        });
        //Ad work done...

        tv_title.setText("Timeline");

        // Private preferences file holding the selected account. type defaults to "facebook" and
        // primary to "" when they are unset.
        SharedPreferences sp_primary_account = getActivity().getSharedPreferences("Primary_Account",getActivity().MODE_PRIVATE);
        type = sp_primary_account.getString("type","facebook");
        primary = sp_primary_account.getString("primary","");

        // Picks the lookup by type. Any type other than the three handled leaves username,
        // profile_pic and cover_pic as "".
        if(type.equals("facebook page"))
        {
            // Looked up by page id. A returned row may hold several pages, with ids, names and
            // pictures each joined by "~" in columns 11, 5 and 9 at matching positions.
            Cursor cursor_facebook_page = db.Get_Facebook_Page_Data_id(primary);

            // Each returned row overwrites the header fields, so the values from the last row are
            // the ones shown.
            while(cursor_facebook_page.moveToNext())
            {
                if(cursor_facebook_page.getString(11).contains("~"))
                {
                    // Example: column 11 "p1~p2~p3" with primary "p2" sets position to 1. The
                    // picture and name at index 1 of columns 9 and 5 are then used. A later equal
                    // id would overwrite position.
                    String[] page_id = cursor_facebook_page.getString(11).split("~");
                    for(int i =0;i<page_id.length;i++)
                    {
                        if(page_id[i].equals(primary))
                        {
                            position = i;
                        }
                    }

                    // Columns 9 and 5 must split into at least position+1 parts for this index to
                    // exist.
                    String[] page_pic = cursor_facebook_page.getString(9).split("~");
                    profile_pic = page_pic[position];

                    String[] page_name = cursor_facebook_page.getString(5).split("~");
                    username = page_name[position];
                }
                else
                {
                    // Single-page row: columns 11, 9 and 5 are used whole, with no splitting.
                    user_id = cursor_facebook_page.getString(11);
                    profile_pic = cursor_facebook_page.getString(9);
                    username = cursor_facebook_page.getString(5);
                }

                // The cover picture is one value per row and is not split by position.
                cover_pic = cursor_facebook_page.getString(10);
            }
            cursor_facebook_page.close();
        }
        else if(type.equals("facebook"))
        {
            // Looked up by the stored email. Columns 7, 3 and 8 give the picture, name and cover;
            // the last returned row wins.
            Cursor cursor_facebook_data = db.Get_Facebook_Data_by_Email(primary);

            while(cursor_facebook_data.moveToNext())
            {
                profile_pic = cursor_facebook_data.getString(7);
                username = cursor_facebook_data.getString(3);
                cover_pic = cursor_facebook_data.getString(8);
            }
            cursor_facebook_data.close();
        }
        else if(type.equals("twitter"))
        {
            // Looked up by user id. Columns 5, 3 and 6 give the picture, name and cover, and the
            // name is logged for each row.
            Cursor cursor_twitter_data = db.Get_Twitter_Data_by_User_Id(primary);

            while(cursor_twitter_data.moveToNext())
            {
                Log.d("twitter_data","twitter_data->"+cursor_twitter_data.getString(3));

                profile_pic = cursor_twitter_data.getString(5);
                username = cursor_twitter_data.getString(3);
                cover_pic = cursor_twitter_data.getString(6);
            }
            cursor_twitter_data.close();
        }

        ArrayList<String> arrayList_date = new ArrayList<String>();
        ArrayList<String> arrayList_date1 = new ArrayList<String>();

        arrayList_date.clear();
        arrayList_date1.clear();

        // Called after the lookup so the fields hold their final values. Any field left unset is
        // still "".
        imageLoader.displayImage(cover_pic,iv_timeline,defaultOptions);
        imageLoader.displayImage(profile_pic,iv_user_profile,defaultOptions);
        tv_username.setText(username);

        // Rows are read in the order Get_Timeline returns them. That order decides which row
        // starts each date group below.
        Cursor cursor_timeline = db.Get_Timeline();

        String[] date;

        // With no rows, the empty message and post button are shown and the list is hidden. The
        // adapter is not created on this path.
        if(cursor_timeline.getCount()==0)
        {
            tv_no_post.setVisibility(View.VISIBLE);
            btn_post_it_now.setVisibility(View.VISIBLE);
            lv_timline.setVisibility(View.GONE);
        }
        else
        {

            // Date part of the previous row, compared with the current row's date part to set the
            // group flag.
            String date_val = "";
            arrayList_accounts.clear();

            // Columns 5, 7 and 6 hold each row's linked account ids: emails, page ids and user
            // ids. Each is a single value or several joined by "~". Their pictures are appended to
            // account_pic in that order.
            while(cursor_timeline.moveToNext())
            {
                // Reset for each row so pictures from one row never carry into the next.
                account_pic = "";

                // The text before the first space is the date part. With no space, date[0] is the
                // whole value.
                date = cursor_timeline.getString(4).split(" ");

                // The first row always starts a date group, so it is added with "yes" and sets
                // date_val.
                if(cursor_timeline.isFirst())
                {
                    // Several emails: each one is looked up separately, and every matching row
                    // adds its column 7, so one email can add more than one picture.
                    if(cursor_timeline.getString(5).contains("~"))
                    {
                        String[] fb = cursor_timeline.getString(5).split("~");

                        for(int i=0;i<fb.length;i++)
                        {
                            // An email that matches no row adds nothing and leaves account_pic
                            // unchanged.
                            Cursor cursor_facebook_profile = db.Get_Facebook_Data_by_Email(fb[i]);

                            while (cursor_facebook_profile.moveToNext())
                            {
                                // Both branches join the same way: the first picture goes in bare,
                                // and each later one follows a "~".
                                if(cursor_facebook_profile.isFirst())
                                {
                                    if(account_pic.equals(""))
                                        account_pic = account_pic + cursor_facebook_profile.getString(7);
                                    else
                                        account_pic = account_pic + "~" + cursor_facebook_profile.getString(7);
                                }
                                else
                                {
                                    if(account_pic.equals(""))
                                        account_pic = account_pic + cursor_facebook_profile.getString(7);
                                    else
                                        account_pic = account_pic +"~"+ cursor_facebook_profile.getString(7);
                                }
                            }
                            // Closed for each email, inside the loop, before the next lookup opens
                            // a new cursor.
                            cursor_facebook_profile.close();
                        }
                    }
                    else
                    {
                        // Single email: the same joining rule applied to one lookup.
                        Cursor cursor_facebook_profile = db.Get_Facebook_Data_by_Email(cursor_timeline.getString(5));

                        while (cursor_facebook_profile.moveToNext())
                        {
                            if(cursor_facebook_profile.isFirst())
                            {
                                if(account_pic.equals(""))
                                    account_pic = account_pic + cursor_facebook_profile.getString(7);
                                else
                                    account_pic = account_pic + "~" + cursor_facebook_profile.getString(7);
                            }
                            else
                            {
                                if(account_pic.equals(""))
                                    account_pic = account_pic + cursor_facebook_profile.getString(7);
                                else
                                    account_pic = account_pic +"~"+ cursor_facebook_profile.getString(7);
                            }
                        }
                        cursor_facebook_profile.close();
                    }

                    // Page ids come after emails, so page pictures follow the email pictures in
                    // account_pic.
                    if(cursor_timeline.getString(7).contains("~"))
                    {
                        // Each listed page id is looked up. Inside a returned multi-id row, only
                        // the picture at the index where that row's id list equals the page id is
                        // taken.
                        String[] fb_page = cursor_timeline.getString(7).split("~");

                        for(int i=0;i<fb_page.length;i++)
                        {
                            // The cursor is opened and closed once per listed page id.
                            Cursor cursor_fb_page = db.Get_Facebook_Page_Data_id(fb_page[i]);

                            while (cursor_fb_page.moveToNext())
                            {
                                // A record listing several page ids appends, for each listed id
                                // equal to the requested one, the picture at the same place in its
                                // "~"-joined column 9.
                                if(cursor_fb_page.getString(11).contains("~"))
                                {
                                    String[] fb_m_page = cursor_fb_page.getString(11).split("~");

                                    for(int j=0;j<fb_m_page.length;j++)
                                    {
                                        // Example: page id "p2" against a row with ids "p1~p2" and
                                        // pictures "a~b" appends "b". A row whose ids never equal
                                        // "p2" adds nothing.
                                        if (fb_page[i].equals(fb_m_page[j])) {

                                            if (cursor_fb_page.isFirst()) {

                                                if (account_pic.equals(""))
                                                    account_pic = account_pic + cursor_fb_page.getString(9).split("~")[j];
                                                else
                                                    account_pic = account_pic + "~" + cursor_fb_page.getString(9).split("~")[j];
                                            } else {

                                                if (account_pic.equals(""))
                                                    account_pic = account_pic + cursor_fb_page.getString(9).split("~")[j];
                                                else
                                                    account_pic = account_pic + "~" + cursor_fb_page.getString(9).split("~")[j];
                                            }
                                        }
                                    }
                                }
                                else
                                {

                                    // A single-id row is appended only when its id equals the page
                                    // id being looked up.
                                    if (fb_page[i].equals(cursor_fb_page.getString(11))) {

                                        if (cursor_fb_page.isFirst()) {

                                            if (account_pic.equals(""))
                                                account_pic = account_pic + cursor_fb_page.getString(9);
                                            else
                                                account_pic = account_pic + "~" + cursor_fb_page.getString(9);
                                        } else {

                                            if (account_pic.equals(""))
                                                account_pic = account_pic + cursor_fb_page.getString(9);
                                            else
                                                account_pic = account_pic + "~" + cursor_fb_page.getString(9);
                                        }
                                    }
                                }
                            }
                            cursor_fb_page.close();
                        }
                    }
                    else
                    {
                        // One page id: the same index matching is applied, against column 7
                        // itself.
                        Cursor cursor_fb_page = db.Get_Facebook_Page_Data_id(cursor_timeline.getString(7));

                        while (cursor_fb_page.moveToNext())
                        {
                            if(cursor_fb_page.getString(11).contains("~"))
                            {
                                String[] fb_m_page = cursor_fb_page.getString(11).split("~");

                                for(int i=0;i<fb_m_page.length;i++)
                                {
                                    if (fb_m_page[i].equals(cursor_timeline.getString(7))) {

                                        if (cursor_fb_page.isFirst()) {

                                            if (account_pic.equals(""))
                                                account_pic = account_pic + cursor_fb_page.getString(9).split("~")[i];
                                            else
                                                account_pic = account_pic + "~" + cursor_fb_page.getString(9).split("~")[i];
                                        } else {

                                            if (account_pic.equals(""))
                                                account_pic = account_pic + cursor_fb_page.getString(9).split("~")[i];
                                            else
                                                account_pic = account_pic + "~" + cursor_fb_page.getString(9).split("~")[i];
                                        }
                                    }
                                }
                            }
                            else
                            {
                                // Unlike the multi-id branch above, a single-id row returned here
                                // is appended without comparing its id.
                                if(cursor_fb_page.isFirst())
                                {
                                    if(account_pic.equals(""))
                                        account_pic = account_pic + cursor_fb_page.getString(9);
                                    else
                                        account_pic = account_pic + "~" + cursor_fb_page.getString(9);
                                }
                                else
                                {
                                    if(account_pic.equals(""))
                                        account_pic = account_pic + cursor_fb_page.getString(9);
                                    else
                                        account_pic = account_pic +"~"+ cursor_fb_page.getString(9);
                                }
                            }
                        }
                        cursor_fb_page.close();
                    }

                    // User ids from column 6 are looked up last with Get_Twitter_Data_by_User_Id.
                    // Each matching row adds its column 5.
                    if(cursor_timeline.getString(6).contains("~"))
                    {
                        String[] twitter = cursor_timeline.getString(6).split("~");

                        for(int i=0;i<twitter.length;i++)
                        {
                            // One lookup per listed id, closed before the next id is looked up.
                            Cursor cursor_twitter = db.Get_Twitter_Data_by_User_Id(twitter[i]);

                            while (cursor_twitter.moveToNext())
                            {
                                if(cursor_twitter.isFirst())
                                {
                                    if(account_pic.equals(""))
                                        account_pic = account_pic + cursor_twitter.getString(5);
                                    else
                                        account_pic = account_pic +"~"+ cursor_twitter.getString(5);
                                }
                                else
                                {
                                    if(account_pic.equals(""))
                                        account_pic = account_pic + cursor_twitter.getString(5);
                                    else
                                        account_pic = account_pic +"~"+ cursor_twitter.getString(5);
                                }
                            }
                            cursor_twitter.close();
                        }
                    }
                    else
                    {
                        // Single user id: the same joining rule applied to one lookup.
                        Cursor cursor_twitter = db.Get_Twitter_Data_by_User_Id(cursor_timeline.getString(6));

                        while (cursor_twitter.moveToNext())
                        {
                            if(cursor_twitter.isFirst())
                            {
                                if(account_pic.equals(""))
                                    account_pic = account_pic + cursor_twitter.getString(5);
                                else
                                    account_pic = account_pic + "~" + cursor_twitter.getString(5);
                            }
                            else
                            {
                                if(account_pic.equals(""))
                                    account_pic = account_pic + cursor_twitter.getString(5);
                                else
                                    account_pic = account_pic +"~"+ cursor_twitter.getString(5);
                            }
                        }
                        cursor_twitter.close();
                    }


                    // The first row's entry is the same whether or not its date part equals
                    // Current_Date: columns 2, 4 and 3, the flag "yes", and account_pic.
                    if(date[0].equals(Current_Date()))
                    {
                        arrayList_timeline.add(new All_Timeline(cursor_timeline.getString(2), cursor_timeline.getString(4), cursor_timeline.getString(3), "yes",account_pic));
                        date_val = date[0];
                    }
                    else
                    {
                        arrayList_timeline.add(new All_Timeline(cursor_timeline.getString(2), cursor_timeline.getString(4), cursor_timeline.getString(3), "yes",account_pic));
                        date_val = date[0];
                    }

                }
                else
                {
                    // Later rows gather account_pic exactly as the first row does. Only the flag
                    // rule further down differs.
                    if(cursor_timeline.getString(5).contains("~"))
                    {
                        String[] fb = cursor_timeline.getString(5).split("~");

                        for(int i=0;i<fb.length;i++)
                        {
                            Cursor cursor_facebook_profile = db.Get_Facebook_Data_by_Email(fb[i]);

                            while (cursor_facebook_profile.moveToNext())
                            {
                                if(cursor_facebook_profile.isFirst())
                                {
                                    if(account_pic.equals(""))
                                        account_pic = account_pic + cursor_facebook_profile.getString(7);
                                    else
                                        account_pic = account_pic + "~" + cursor_facebook_profile.getString(7);
                                }
                                else
                                {
                                    if(account_pic.equals(""))
                                        account_pic = account_pic + cursor_facebook_profile.getString(7);
                                    else
                                        account_pic = account_pic +"~"+ cursor_facebook_profile.getString(7);
                                }
                            }
                            cursor_facebook_profile.close();
                        }
                    }
                    else
                    {
                        Cursor cursor_facebook_profile = db.Get_Facebook_Data_by_Email(cursor_timeline.getString(5));

                        while (cursor_facebook_profile.moveToNext())
                        {
                            if(cursor_facebook_profile.isFirst())
                            {
                                if(account_pic.equals(""))
                                    account_pic = account_pic + cursor_facebook_profile.getString(7);
                                else
                                    account_pic = account_pic + "~" + cursor_facebook_profile.getString(7);
                            }
                            else
                            {
                                if(account_pic.equals(""))
                                    account_pic = account_pic + cursor_facebook_profile.getString(7);
                                else
                                    account_pic = account_pic +"~"+ cursor_facebook_profile.getString(7);
                            }
                        }
                        cursor_facebook_profile.close();
                    }

                    if(cursor_timeline.getString(7).contains("~"))
                    {
                        String[] fb_page = cursor_timeline.getString(7).split("~");

                        for(int i=0;i<fb_page.length;i++)
                        {
                            Cursor cursor_fb_page = db.Get_Facebook_Page_Data_id(fb_page[i]);

                            while (cursor_fb_page.moveToNext())
                            {

                                // Logs each returned page row's picture column before the id
                                // matching filters it.
                                Log.d("cursor_fb_page","cursor_fb_page->"+cursor_fb_page.getString(9));

                                if(cursor_fb_page.getString(11).contains("~"))
                                {
                                    String[] fb_m_page = cursor_fb_page.getString(11).split("~");

                                    for(int j=0;j<fb_m_page.length;j++)
                                    {
                                        if (fb_page[i].equals(fb_m_page[j])) {

                                            if (cursor_fb_page.isFirst()) {

                                                if (account_pic.equals(""))
                                                    account_pic = account_pic + cursor_fb_page.getString(9).split("~")[j];
                                                else
                                                    account_pic = account_pic + "~" + cursor_fb_page.getString(9).split("~")[j];
                                            } else {

                                                if (account_pic.equals(""))
                                                    account_pic = account_pic + cursor_fb_page.getString(9).split("~")[j];
                                                else
                                                    account_pic = account_pic + "~" + cursor_fb_page.getString(9).split("~")[j];
                                            }
                                        }
                                    }
                                }
                                else
                                {

                                    if (fb_page[i].equals(cursor_fb_page.getString(11))) {

                                        if (cursor_fb_page.isFirst()) {

                                            if (account_pic.equals(""))
                                                account_pic = account_pic + cursor_fb_page.getString(9);
                                            else
                                                account_pic = account_pic + "~" + cursor_fb_page.getString(9);
                                        } else {

                                            if (account_pic.equals(""))
                                                account_pic = account_pic + cursor_fb_page.getString(9);
                                            else
                                                account_pic = account_pic + "~" + cursor_fb_page.getString(9);
                                        }
                                    }
                                }
                            }
                            cursor_fb_page.close();
                        }
                    }
                    else
                    {
                        // One page id for a later row, matched as in the first-row branch.
                        Cursor cursor_fb_page = db.Get_Facebook_Page_Data_id(cursor_timeline.getString(7));

                        while (cursor_fb_page.moveToNext())
                        {
                            if(cursor_fb_page.getString(11).contains("~"))
                            {
                                String[] fb_m_page = cursor_fb_page.getString(11).split("~");

                                for(int i=0;i<fb_m_page.length;i++)
                                {
                                    if (fb_m_page[i].equals(cursor_timeline.getString(7))) {

                                        if (cursor_fb_page.isFirst()) {

                                            if (account_pic.equals(""))
                                                account_pic = account_pic + cursor_fb_page.getString(9).split("~")[i];
                                            else
                                                account_pic = account_pic + "~" + cursor_fb_page.getString(9).split("~")[i];
                                        } else {

                                            if (account_pic.equals(""))
                                                account_pic = account_pic + cursor_fb_page.getString(9).split("~")[i];
                                            else
                                                account_pic = account_pic + "~" + cursor_fb_page.getString(9).split("~")[i];
                                        }
                                    }
                                }
                            }
                            else
                            {
                                if(cursor_fb_page.isFirst())
                                {
                                    if(account_pic.equals(""))
                                        account_pic = account_pic + cursor_fb_page.getString(9);
                                    else
                                        account_pic = account_pic + "~" + cursor_fb_page.getString(9);
                                }
                                else
                                {
                                    if(account_pic.equals(""))
                                        account_pic = account_pic + cursor_fb_page.getString(9);
                                    else
                                        account_pic = account_pic +"~"+ cursor_fb_page.getString(9);
                                }
                            }
                        }
                        cursor_fb_page.close();
                    }

                    // User ids again come last, after the page pictures, for the same ordering of
                    // account_pic.
                    if(cursor_timeline.getString(6).contains("~"))
                    {
                        String[] twitter = cursor_timeline.getString(6).split("~");

                        for(int i=0;i<twitter.length;i++)
                        {
                            Cursor cursor_twitter = db.Get_Twitter_Data_by_User_Id(twitter[i]);

                            while (cursor_twitter.moveToNext())
                            {
                                if(cursor_twitter.isFirst())
                                {
                                    if(account_pic.equals(""))
                                        account_pic = account_pic + cursor_twitter.getString(5);
                                    else
                                        account_pic = account_pic +"~"+ cursor_twitter.getString(5);
                                }
                                else
                                {
                                    if(account_pic.equals(""))
                                        account_pic = account_pic + cursor_twitter.getString(5);
                                    else
                                        account_pic = account_pic +"~"+ cursor_twitter.getString(5);
                                }
                            }
                            cursor_twitter.close();
                        }
                    }
                    else
                    {
                        Cursor cursor_twitter = db.Get_Twitter_Data_by_User_Id(cursor_timeline.getString(6));

                        while (cursor_twitter.moveToNext())
                        {
                            if(cursor_twitter.isFirst())
                            {
                                if(account_pic.equals(""))
                                    account_pic = account_pic + cursor_twitter.getString(5);
                                else
                                    account_pic = account_pic + "~" + cursor_twitter.getString(5);
                            }
                            else
                            {
                                if(account_pic.equals(""))
                                    account_pic = account_pic + cursor_twitter.getString(5);
                                else
                                    account_pic = account_pic +"~"+ cursor_twitter.getString(5);
                            }
                        }
                        cursor_twitter.close();
                    }


                    // "yes" marks the first post of a new date
                    if(date[0].equals(Current_Date()))
                    {
                        // Example: date parts D1, D1, D2 give the flags "yes", "no", "yes". A row
                        // that repeats an older but not the previous date gets "yes" again, since
                        // only the previous row is compared.
                        if(date_val.equals(date[0]))
                            arrayList_timeline.add(new All_Timeline(cursor_timeline.getString(2), cursor_timeline.getString(4), cursor_timeline.getString(3),"no",account_pic));
                        else
                            arrayList_timeline.add(new All_Timeline(cursor_timeline.getString(2), cursor_timeline.getString(4), cursor_timeline.getString(3),"yes",account_pic));

                            // Updated after the add, so the next row compares against this one.
                            date_val = date[0];
                    }
                    else
                    {
                        // The same flag rule applies to dates other than today.
                        if(date_val.equals(date[0]))
                            arrayList_timeline.add(new All_Timeline(cursor_timeline.getString(2), cursor_timeline.getString(4), cursor_timeline.getString(3),"no",account_pic));
                        else
                            arrayList_timeline.add(new All_Timeline(cursor_timeline.getString(2), cursor_timeline.getString(4), cursor_timeline.getString(3),"yes",account_pic));

                        date_val = date[0];
                    }
                }
            }

                // Built after every row is read, so the list receives the complete data in a
                // single setAdapter call.
                adapter_timeline = new Adapter_Timeline(getActivity(), arrayList_timeline);
                lv_timline.setAdapter(adapter_timeline);

                // Hides the empty-state views, which are only meant for the no-row case.
                tv_no_post.setVisibility(View.GONE);
                btn_post_it_now.setVisibility(View.GONE);
                lv_timline.setVisibility(View.VISIBLE);
        }
        // Closed on both paths, after the loop has consumed every row.
        cursor_timeline.close();

        // Opens the side menu from the left. This depends on resideMenu having been set by
        // setUpViews.
        iv_title_bar_left_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
            }
        });

        // The empty-state button starts MenuActivity as a new activity.
        btn_post_it_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MenuActivity.class);
                startActivity(intent);
            }
        });

        // Returns the inflated root for the framework to attach.
        return parentView;
    }

    /**
     * Fetches the menu from the host activity. The cast throws ClassCastException if the fragment
     * is hosted by anything other than MenuActivity.
     */
    private void setUpViews() {
        MenuActivity parentActivity = (MenuActivity) getActivity();
        resideMenu = parentActivity.getResideMenu();
    }

    /**
     * Today's date as day, short month name and four-digit year in the default locale. The stored
     * date part must use the same format and locale for the equality checks to match.
     */
    private String Current_Date()
{
    SimpleDateFormat dateFormat = new SimpleDateFormat(
            "dd-MMM-yyyy", Locale.getDefault());
    Date date = new Date();
    String currentDate = dateFormat.format(date);

    return currentDate;
}

    /**
     * Hex MD5 of the string's bytes in the platform default charset. The 16 digest bytes become 32
     * lower-case hex characters, or "" if the runtime lacks MD5.
     */
    public static final String md5(final String toEncrypt) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(toEncrypt.getBytes());
            final byte[] bytes = digest.digest();
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                // %02X pads each byte to two upper-case digits: 10 becomes "0A" and -1 becomes
                // "FF".
                sb.append(String.format("%02X", bytes[i]));
            }
            // Lower-cased here; the caller upper-cases the result again for the ad request.
            return sb.toString().toLowerCase();
        } catch (NoSuchAlgorithmException exc) {
            // If the algorithm is missing, the caller gets an empty string rather than an
            // exception.
            return "";
        }
    }
}
