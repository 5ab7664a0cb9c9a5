/*
 * Opens the settings fragment through the menu and checks its account count, the screen each row
 * opens, the stored image search provider and account deletion against the backend. opened clicks
 * a row and consumes the next started activity, so rows are checked one at a time.
 */
package com.raldera.offshore.postit.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.raldera.offshore.postit.AppTestCase;
import com.raldera.offshore.postit.FAQ.FAQ;
import com.raldera.offshore.postit.Login;
import com.raldera.offshore.postit.MenuActivity;
import com.raldera.offshore.postit.R;
import com.raldera.offshore.postit.Others.About;
import com.raldera.offshore.postit.Others.More_From_Pragma;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends AppTestCase {

    private MenuActivity menu;

    private Fragment_Settings openSettings() {
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Menu item 2 shows settings, and pick returns that fragment.
        return (Fragment_Settings) pick(menu, 2);
    }

    private String opened(View row) {
        row.performClick();
        return shadowOf(menu).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void countsAccountsAndTheirPages() {
        // Three Facebook accounts with two, one and no pages, plus one Twitter account, give 3 + 3
        // + 1 = 7.
        db().Insert_facebook("1001", "ana@example.com", "Ana", "t", "A~B", "k1~k2", "p", "", "pa~pb", "", "1~2");
        db().Insert_facebook("1002", "ben@example.com", "Ben", "t", "C", "k3", "p", "", "pc", "", "3");
        db().Insert_facebook("1003", "cy@example.com", "Cy", "t", "", "", "p", "", "", "", "");
        db().Insert_twitter("t", "s", "Ana L", "3001", "p", "");
        assertEquals("7", openSettings().tv_social_account_count.getText().toString());
    }

    @Test
    public void rowsOpenTheirScreensAndTheProviderChoiceIsStored() {
        Fragment_Settings settings = openSettings();
        assertEquals(Social_Accounts.class.getName(), opened(settings.layout_social_accounts));
        assertEquals(Primary_Accounts.class.getName(), opened(settings.layout_primary_account));
        assertEquals(Feedback.class.getName(), opened(settings.layout_feedback));
        assertEquals(FAQ.class.getName(), opened(settings.layout_faq));
        assertEquals(About.class.getName(), opened(settings.layout_about));
        assertEquals(More_From_Pragma.class.getName(), opened(settings.layout_more_from_pragma));

        // The main row reveals the provider list. Picking Google updates the subtitle, hides the
        // list and stores the choice under default_image_serach_engine in User_Settings.
        settings.layout_select_image_search_provider_main.performClick();
        assertEquals(View.VISIBLE, settings.layout_select_image_search_provider.getVisibility());
        settings.iv_google.performClick();
        assertEquals("Google", settings.tv_sub_image_gallery.getText().toString());
        assertEquals(View.GONE, settings.layout_select_image_search_provider.getVisibility());
        assertEquals("Google", prefs("User_Settings").getString("default_image_serach_engine", ""));

        About about = Robolectric.buildActivity(About.class).setup().get();
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        More_From_Pragma more = Robolectric.buildActivity(More_From_Pragma.class).setup().get();
        // This screen opens a store search on start and finishes itself at once.
        assertEquals("market://search?q=pub:Pragma", shadowOf(more).getNextStartedActivity().getDataString());
        assertTrue(more.isFinishing());
    }

    @Test
    public void deleteAccountRemovesTheUserAndWipesTheDevice() throws Exception {
        // The user is registered and its id stored, so the delete request names a real account.
        String id = registerUser("del@example.com", "", "");
        prefs("User_Detail").edit().putString("user_id", id).commit();
        db().Insert_twitter("t", "s", "Ana L", "3001", "p", "");
        Fragment_Settings settings = openSettings();

        settings.layout_delete_account.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion waits for the backend reply. peek leaves the queued start for the assertion
        // below.
        waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);

        assertEquals(Login.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertTrue(menu.isFinishing());
        assertEquals(0, db().Get_Twitter_Data().getCount());
        assertTrue(prefs("User_Detail").getAll().isEmpty());
        // After deletion the backend refuses the same email and password.
        assertEquals("Failed", new JSONObject(http("GET", BACKEND + "login?email=del%40example.com&pwd=secret1", null)).getString("status"));
    }
}
