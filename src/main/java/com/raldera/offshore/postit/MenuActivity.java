/*
 * Builds the app's main screen. At creation it reads the primary account's type and key from the
 * "Primary_Account" preferences and loads that account's display name and picture from the local
 * database. It then builds a left-side ResideMenu whose header shows them and whose items either
 * swap fragments into the main container, open a share chooser, open the store listing, or ask to
 * log out. Every touch on the activity passes through the menu first. onCreate must fill username
 * and profile_pic before setUpMenu runs, because the header is filled only from those fields.
 */
package com.raldera.offshore.postit;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.raldera.offshore.postit.FAQ.Fragment_FAQ;
import com.raldera.offshore.postit.Home.Fragment_Home;
import com.raldera.offshore.postit.Settings.Fragment_Settings;
import com.raldera.offshore.postit.Timeline.Fragment_Timeline;
import com.raldera.offshore.postit.utils.DatabaseHelper;
import com.special.ResideMenu.ResideMenu;
import com.special.ResideMenu.ResideMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity itself is the click listener for all seven menu items, and onClick tells them apart
 * by object identity.
 */
public class MenuActivity extends FragmentActivity implements View.OnClickListener {
    private MenuActivity mContext;
    private ResideMenu resideMenu;
    private ResideMenuItem itemHome;
    private ResideMenuItem itemTimeline;
    private ResideMenuItem itemSettings;
    private ResideMenuItem itemFaq;
    private ResideMenuItem itemShare;
    private ResideMenuItem itemRateus;
    private ResideMenuItem itemLogout;
    Typeface tf;
    /**
     * Index of the primary page inside the "~"-joined lists of a page row. It starts at 0 and is
     * only changed on a match, so with no match the earlier value is kept.
     */
    int position;
    String type = "";
    String primary = "";
    String profile_pic = "";
    String username = "";
    /**
     * Filled only when a single-page row is read; nothing else in this class reads it.
     */
    String user_id = "";
    DatabaseHelper db;
    ImageLoader imageLoader;
    DisplayImageOptions defaultOptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = new DatabaseHelper(this);

        // Options passed to every displayImage(...) call
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // The loader is initialised with default settings here, before setUpMenu calls
        // displayImage on it.
        imageLoader = ImageLoader.getInstance();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        // The font path comes from a string resource, and the font is used only for the header
        // name.
        tf = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_path));

        setContentView(R.layout.main);
        // A missing type falls back to facebook, and a missing primary gives an empty key for the
        // lookups below.
        SharedPreferences sp_primary_account =getSharedPreferences("Primary_Account", Context.MODE_PRIVATE);
        type = sp_primary_account.getString("type", "facebook");
        primary = sp_primary_account.getString("primary", "");
        // A page row keeps page ids in column 11, pictures in column 9 and names in column 5,
        // joined by "~" when several pages share one row. Example: ids "p1~p2" with primary "p2"
        // give position 1, so the second picture and the second name are used. If the cursor holds
        // several rows, the last row read wins.
        if(type.equals("facebook page")) {
            Cursor cursor_facebook_page = db.Get_Facebook_Page_Data_id(primary);
            Log.d("cursor_facebook_page", "cursor_facebook_page->" + cursor_facebook_page.getCount());
            while (cursor_facebook_page.moveToNext()) {
                Log.d("page_data", "page_data->" + cursor_facebook_page.getString(11));
                if(cursor_facebook_page.getString(11).contains("~")) {
                    String[] page_id = cursor_facebook_page.getString(11).split("~");
                    for (int i = 0; i < page_id.length; i++) {
                        if (page_id[i].equals(primary))
                            position = i;
                    }
                    String[] page_pic = cursor_facebook_page.getString(9).split("~");
                    profile_pic = page_pic[position];
                    String[] page_name = cursor_facebook_page.getString(5).split("~");
                    username = page_name[position];
                }else{
                    user_id=cursor_facebook_page.getString(11);
                    profile_pic=cursor_facebook_page.getString(9);
                    username=cursor_facebook_page.getString(5);
                }
            }
            cursor_facebook_page.close();
        }else if(type.equals("facebook")) {
            // For a plain account the primary key is looked up as an email. Column 7 gives the
            // picture and column 3 the name, and the last row wins. With no row, both fields stay
            // empty and the header is left unset.
            Cursor cursor_facebook_data = db.Get_Facebook_Data_by_Email(primary);
            while (cursor_facebook_data.moveToNext()) {
                Log.d("facebook_data", "facebook_data->" + cursor_facebook_data.getString(2));
                profile_pic=cursor_facebook_data.getString(7);
                username=cursor_facebook_data.getString(3);
            }
            cursor_facebook_data.close();
        }else if(type.equals("twitter")) {
            // For Twitter the primary key is a user id. Column 5 gives the picture and column 3
            // the name.
            Cursor cursor_twitter_data = db.Get_Twitter_Data_by_User_Id(primary);
            while (cursor_twitter_data.moveToNext()) {
                Log.d("twitter_data", "twitter_data->" + cursor_twitter_data.getString(3));
                profile_pic=cursor_twitter_data.getString(5);
                username=cursor_twitter_data.getString(3);
            }
            cursor_twitter_data.close();
        }
        // This must come after the lookups above, since setUpMenu reads username and profile_pic.
        setUpMenu();
        // Only on first creation. After a restore, the fragment manager brings back the fragment
        // that was already shown, so adding Home again would stack a second one.
        if (savedInstanceState == null)
            changeFragment(new Fragment_Home());
    }
    private void setUpMenu() {

        // attach to current activity;
        resideMenu = new ResideMenu(this);
        resideMenu.setUse3D(true);
        resideMenu.attachToActivity(this);
        resideMenu.setMenuListener(menuListener);
        resideMenu.setScaleValue(0.6f);

        // create menu items;
        itemHome     = new ResideMenuItem(this, R.drawable.icon_home,     "HOME");
        itemTimeline  = new ResideMenuItem(this, R.drawable.icon_timeline,  "TIMELINE");
        itemSettings = new ResideMenuItem(this, R.drawable.icon_setting, "SETTINGS");
        itemFaq   = new ResideMenuItem(this, R.drawable.icon_faq,   "FAQ");
        itemShare  = new ResideMenuItem(this, R.drawable.icon_share,  "SHARE");
        itemRateus   = new ResideMenuItem(this, R.drawable.icon_rate,   "RATE US");
        itemLogout  = new ResideMenuItem(this, R.drawable.icon_logout,  "LOGOUT");

        itemHome.setOnClickListener(this);
        itemTimeline.setOnClickListener(this);
        itemSettings.setOnClickListener(this);
        itemFaq.setOnClickListener(this);
        itemShare.setOnClickListener(this);
        itemRateus.setOnClickListener(this);
        itemLogout.setOnClickListener(this);

        // The order of these calls is the order the items appear in the left menu.
        resideMenu.addMenuItem(itemHome, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemTimeline, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemSettings, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemFaq, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemShare, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemRateus, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemLogout, ResideMenu.DIRECTION_LEFT);


        // disable swiping in from the right
        resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_RIGHT);

        // The header is filled only when a lookup found a name. The name and picture views are
        // reached through static fields of ResideMenu, after the menu was created above.
        if(!username.equals("")){
            ResideMenu.tv_username.setText(username);
            ResideMenu.tv_username.setTypeface(tf);
            imageLoader.displayImage(profile_pic, ResideMenu.drawer_profilepic, defaultOptions);
        }
    }

    /**
     * Both callbacks are empty, so opening or closing the menu triggers nothing in this activity.
     */
    private ResideMenu.OnMenuListener menuListener = new ResideMenu.OnMenuListener() {
        @Override
        public void openMenu() {
        }

        @Override
        public void closeMenu() {
        }
    };


    /**
     * Every touch goes to the menu instead of the default dispatch, so swipes anywhere on the
     * screen can open or close it. super.dispatchTouchEvent is not called here.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return resideMenu.dispatchTouchEvent(ev);
    }

    /**
     * The menu is closed after every click, including share, rate and logout, which do not change
     * the fragment.
     */
    @Override
    public void onClick(View view) {

        if (view == itemHome) {
            changeFragment(new Fragment_Home());
        } else if (view == itemTimeline){
            changeFragment(new Fragment_Timeline());
        } else if (view == itemSettings){
            changeFragment(new Fragment_Settings());
        } else if (view == itemFaq){
            changeFragment(new Fragment_FAQ());
        } else if (view == itemShare){
            share();
        } else if (view == itemRateus){
            rate_us();
        } else if (view == itemLogout) {
            logout();
        }
        resideMenu.closeMenu();
    }

    /**
     * The ignored-view list is cleared first so that views registered by the outgoing fragment
     * stop affecting swipes. replace keeps a single fragment, tagged "fragment", in the main
     * container.
     */
    private void changeFragment(Fragment targetFragment){
        resideMenu.clearIgnoredViewList();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_fragment, targetFragment, "fragment")
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }

    /**
     * Gives other code access to the menu held by this activity.
     */
    public ResideMenu getResideMenu(){
        return resideMenu;
    }



    /**
     * Builds one plain-text send intent per app that can handle one. The Facebook app gets the
     * store listing link as its text, and every other app gets the share string resource. The
     * first intent becomes the chooser's main target and the rest are passed as initial intents,
     * so the chooser lists exactly these targeted intents.
     */
    public void share(){
        List<Intent> targetedShareIntents = new ArrayList<>();
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = getResources().getString(R.string.share);
        PackageManager pm = getPackageManager();
        List<ResolveInfo> activityList = pm.queryIntentActivities(sharingIntent, 0);
        for(final ResolveInfo app : activityList) {
            String packageName = app.activityInfo.packageName;
            Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
            targetedShareIntent.setType("text/plain");
            targetedShareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "share");
            if(TextUtils.equals(packageName, "com.facebook.katana")) {
                targetedShareIntent.putExtra(android.content.Intent.EXTRA_TEXT,  "https://play.google.com/store/apps/details?id=com.raldera.offshore.postit");
            }
            else{
                targetedShareIntent.putExtra(android.content.Intent.EXTRA_TEXT,  shareBody);
            }
            targetedShareIntent.setPackage(packageName);
            targetedShareIntents.add(targetedShareIntent);
        }
        Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Share Idea");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
        startActivity(chooserIntent);
    }
    /**
     * Tries the store app's market scheme first. If no activity handles it,
     * ActivityNotFoundException triggers the web listing instead.
     */
    public void rate_us(){
        getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.raldera.offshore.postit")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.raldera.offshore.postit")));
        }
    }

    /**
     * The dialog is not cancelable, so only its two buttons close it.
     */
    public void logout(){
        new AlertDialog.Builder(MenuActivity.this)
                .setTitle("Logout?")
                .setCancelable(false)
                .setMessage("Are you sure you want to logout from Postit?")
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // only the dialog closes; the user stays in the app
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Local data goes in a fixed order: all database tables, then both
                        // preference files. commit writes synchronously, so the cleared
                        // preferences are stored before Login starts. On the next launch of this
                        // screen, type falls back to facebook with an empty primary.
                        db.Delete_All_Tables();
                        SharedPreferences sp_primary_account = getSharedPreferences("Primary_Account", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit_primary_account = sp_primary_account.edit();
                        edit_primary_account.clear();
                        edit_primary_account.commit();

                        SharedPreferences sp_user_detail = getSharedPreferences("User_Detail", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit_user_detail = sp_user_detail.edit();
                        edit_user_detail.clear();
                        edit_user_detail.commit();
                        Intent intent = new Intent(getApplicationContext(), Login.class);
                        startActivity(intent);
                        // the menu goes too, so Back on Login does not return to the wiped session
                        MenuActivity.this.finish();
                    }
                }).create().show();
    }
}
