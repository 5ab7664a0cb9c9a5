/*
 * Checks MenuActivity's side menu. The header shows the primary account and items 0 to 3 swap the
 * fragment stored under the tag "fragment". Item 4 shares through a chooser, item 5 opens the
 * store and item 6 logs out after a confirmation dialog. Each case seeds the database and
 * SharedPreferences before building the activity, because the menu reads them on start.
 */
package com.raldera.offshore.postit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.raldera.offshore.postit.FAQ.Fragment_FAQ;
import com.raldera.offshore.postit.Home.Fragment_Home;
import com.raldera.offshore.postit.Settings.Fragment_Settings;
import com.raldera.offshore.postit.Timeline.Fragment_Timeline;
import com.special.ResideMenu.ResideMenu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MenuTest extends AppTestCase {

    private MenuActivity menu;

    private Object screen() {
        return menu.getSupportFragmentManager().findFragmentByTag("fragment");
    }

    @Test
    public void headerShowsThePrimaryAccountAndItemsSwitchScreens() {
        // A Twitter row plus primary preferences of type twitter with its user id make the header
        // show that account's name.
        db().Insert_twitter("t", "s", "Ana Lima", "3001", "pic", "");
        prefs("Primary_Account").edit().putString("type", "twitter").putString("primary", "3001").commit();
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        assertTrue(screen() instanceof Fragment_Home);
        assertEquals("Ana Lima", ResideMenu.tv_username.getText().toString());
        menu.getResideMenu().openMenu(ResideMenu.DIRECTION_LEFT);
        assertTrue(ResideMenu.tv_username.isShown());

        // Picking an item also closes the menu, so the header name is no longer shown.
        pick(menu, 1);
        assertTrue(screen() instanceof Fragment_Timeline);
        assertTrue(!ResideMenu.tv_username.isShown());
        pick(menu, 2);
        assertTrue(screen() instanceof Fragment_Settings);
        pick(menu, 3);
        assertTrue(screen() instanceof Fragment_FAQ);
        pick(menu, 0);
        assertTrue(screen() instanceof Fragment_Home);
    }

    @Test
    public void shareOpensAChooserAndRateUsTheStore() {
        ResolveInfo chat = new ResolveInfo();
        chat.activityInfo = new ActivityInfo();
        chat.activityInfo.packageName = "com.example.chat";
        chat.activityInfo.name = "Share";
        // Registering a handler for plain-text sends gives the chooser a target, whose package the
        // shared intent then names.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), chat);
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();

        pick(menu, 4);
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.chat", shared.getPackage());
        assertEquals(app().getString(R.string.share), shared.getStringExtra(Intent.EXTRA_TEXT));

        pick(menu, 5);
        // The rating link points at the store page for the app's own package.
        assertEquals("market://details?id=com.raldera.offshore.postit", shadowOf(menu).getNextStartedActivity().getDataString());
    }

    @Test
    public void logoutWipesTheDataAndOpensLogin() {
        db().Insert_facebook("1", "ana@example.com", "Ana", "t", "", "", "p", "", "", "", "");
        prefs("Primary_Account").edit().putString("type", "facebook").putString("primary", "ana@example.com").commit();
        prefs("User_Detail").edit().putString("user_id", "4").commit();
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();

        // Confirming the dialog and idling the main looper to run the posted work clears the
        // database and both preference files. It also opens Login and finishes the menu.
        pick(menu, 6);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        assertEquals(0, db().Get_Facebook_Data().getCount());
        assertTrue(prefs("Primary_Account").getAll().isEmpty());
        assertTrue(prefs("User_Detail").getAll().isEmpty());
        assertEquals(Login.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertTrue(menu.isFinishing());
    }
}
