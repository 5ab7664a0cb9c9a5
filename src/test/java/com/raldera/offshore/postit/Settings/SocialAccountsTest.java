/*
 * Drives Social_Accounts under Robolectric through the Linking helper and checks what linking
 * leaves behind: a queued start of Background_Service_Upload_Account, rows in the local tables,
 * the Primary_Account preference and the activity's account list. The system property
 * facebook.login.email picks whom the Facebook sign-in signs in, so a test sets it before linking.
 * One test runs the upload by hand, wipes local state and logs in again to see the accounts
 * restored.
 */
package com.raldera.offshore.postit.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import com.raldera.offshore.postit.AppTestCase;
import com.raldera.offshore.postit.Background_Services.Background_Service_Upload_Account;
import com.raldera.offshore.postit.Login;
import com.raldera.offshore.postit.MenuActivity;
import com.raldera.offshore.postit.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SocialAccountsTest extends AppTestCase {

    @Test
    public void linksFacebookWithPagesAndTwitter() throws Exception {
        Social_Accounts social = Robolectric.buildActivity(Social_Accounts.class).setup().get();
        Linking.linkFacebook(social);
        // getNextStartedService takes the oldest queued start, so checking right after each link
        // pairs that link with its own upload start.
        assertEquals(Background_Service_Upload_Account.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        Linking.linkTwitter(social, "ana_lima");
        assertEquals(Background_Service_Upload_Account.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

        // Three entries, fitting one each for the Facebook account, its single page (column 5
        // holds one name, no ~) and the Twitter account.
        assertEquals(3, social.arraylist_social_account.size());
        // Columns are read by position: column n holds argument n-1 of Insert_facebook, so 2 is
        // the email, 5 the page names, 11 the page ids.
        Cursor facebook = db().Get_Facebook_Data();
        facebook.moveToFirst();
        assertEquals("ana@example.com", facebook.getString(2));
        assertEquals("Ana's Bakery", facebook.getString(5));
        assertEquals("2001", facebook.getString(11));
        assertEquals("", facebook.getString(8));
        // Twitter rows follow the same shift: column 3 holds the third argument of Insert_twitter,
        // the name.
        Cursor twitter = db().Get_Twitter_Data_by_User_Id("3001");
        assertTrue(twitter.moveToFirst());
        assertEquals("Ana Lima", twitter.getString(3));
        assertEquals("ana@example.com", prefs("Primary_Account").getString("primary", ""));

        social.iv_save.performClick();
        assertEquals(MenuActivity.class.getName(), shadowOf(social).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pagePicturesStayInPageOrderAndAMissingOneStillEndsTheLink() throws Exception {
        System.setProperty("facebook.login.email", "cy@example.com");
        Social_Accounts social = Robolectric.buildActivity(Social_Accounts.class).setup().get();
        // Timing starts before the link, so the bound covers the whole linkFacebook call.
        long start = System.currentTimeMillis();
        Linking.linkFacebook(social);
        // the picture replies are not waited for on the UI thread
        assertTrue(System.currentTimeMillis() - start < 3000);
        Cursor cy = db().Get_Facebook_Data_by_Email("cy@example.com");
        assertTrue(cy.moveToFirst());
        assertEquals("Cy's Books~Cy's Cafe", cy.getString(5));
        // Column 9 lists the page pictures ~-joined in the same positions as the names in column
        // 5: Books first, then Cafe.
        assertEquals("http://localhost:8795/pictures/books.png~http://localhost:8795/pictures/cafe.png", cy.getString(9));

        // the server has no picture for Dee's page: the account is stored without it
        System.setProperty("facebook.login.email", "dee@example.com");
        Linking.linkFacebook(social);
        Cursor dee = db().Get_Facebook_Data_by_Email("dee@example.com");
        // The row must exist, so a missing picture still completes the link; only the page data is
        // left empty.
        assertTrue(dee.moveToFirst());
        assertEquals("", dee.getString(5));
        assertEquals("", dee.getString(11));
    }

    @Test
    public void uploadedAccountsReachTheNextLogin() throws Exception {
        String userId = registerUser("mover@example.com", "", "");
        prefs("User_Detail").edit().putString("user_id", userId).commit();
        System.setProperty("facebook.login.email", "ben@example.com");
        Social_Accounts social = Robolectric.buildActivity(Social_Accounts.class).setup().get();
        Linking.linkFacebook(social);

        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(Background_Service_Upload_Account.class.getName(), service.getComponent().getClassName());
        // Robolectric records started services without running them, so the test builds the
        // service from the captured intent and calls startCommand with flags 0 and start id 1.
        Robolectric.buildService(Background_Service_Upload_Account.class, service).create().startCommand(0, 1);
        // Polls until the backend reports success for this user id, so the upload has landed
        // before local state is wiped.
        waitFor(() -> new JSONObject(http("POST", BACKEND + "android_userdata", "p_userid=" + userId)).getString("status").equals("success"));

        // another device: nothing stored, the same user logs in
        db().Delete_All_Tables();
        prefs("Primary_Account").edit().clear().commit();
        prefs("User_Detail").edit().clear().commit();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.et_email)).setText("mover@example.com");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        login.findViewById(R.id.tv_login).performClick();
        // The checks below then see only data that came back from the backend, since local tables
        // and preferences were cleared.
        waitFor(() -> login.isFinishing());
        assertTrue(db().Get_Facebook_Data_by_Email("ben@example.com").moveToFirst());
        assertEquals("ben@example.com", prefs("Primary_Account").getString("primary", ""));
    }

    @Test
    public void removesAnAccountButNotThePrimary() throws Exception {
        // Ana has no pages, so the grid starts with two entries, her account and Ben's Twitter
        // account.
        db().Insert_facebook("1001", "ana@example.com", "Ana Lima", "t", "", "", "p", "", "", "", "");
        db().Insert_twitter("t", "s", "Ben Okafor", "3002", "p", "");
        prefs("Primary_Account").edit().putString("status", "yes").putString("type", "facebook").putString("primary", "ana@example.com").commit();
        Social_Accounts social = Robolectric.buildActivity(Social_Accounts.class).setup().get();

        // Position 0 is Ana's account, whose email matches the primary, so a toast refuses the
        // delete.
        social.gv_account_detail.performItemClick(null, 0, 0);
        assertEquals("You cannot delete primary account", ShadowToast.getTextOfLatestToast());

        social.gv_account_detail.performItemClick(null, 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the confirm click, so the list and tables
        // are updated before the checks.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, social.arraylist_social_account.size());
        assertEquals(0, db().Get_Twitter_Data().getCount());
        assertEquals(1, db().Get_Facebook_Data().getCount());
    }
}
