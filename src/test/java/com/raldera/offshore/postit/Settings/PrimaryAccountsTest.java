/*
 * Seeds two Facebook accounts, the first with two pages, plus one Twitter account, and sets the
 * saved primary. It then checks which grid entry Primary_Accounts marks and what it saves.
 */
package com.raldera.offshore.postit.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.raldera.offshore.postit.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PrimaryAccountsTest extends AppTestCase {

    private Primary_Accounts open(String type, String primary) {
        db().Insert_facebook("1001", "ana@example.com", "Ana", "t", "Bakery~Books", "k1~k2", "p", "", "pa~pb", "", "2001~2002");
        db().Insert_facebook("1002", "ben@example.com", "Ben", "t", "", "", "p", "", "", "", "");
        db().Insert_twitter("t", "s", "Ana L", "3001", "p", "");
        prefs("Primary_Account").edit().putString("status", "yes").putString("type", type).putString("primary", primary).commit();
        return Robolectric.buildActivity(Primary_Accounts.class).setup().get();
    }

    /**
     * Joins each entry's state, so "00010" means only the fourth entry is marked.
     */
    private String states(Primary_Accounts screen) {
        String states = "";
        for (All_Primary_Accounts account : screen.arraylist_primary_account) {
            states += account.getState();
        }
        return states;
    }

    @Test
    public void marksThePrimaryAndSavesTheAccountChosen() {
        Primary_Accounts screen = open("facebook", "ben@example.com");
        // fb, page, page, fb, twitter: only the saved Facebook account starts marked
        assertEquals("00010", states(screen));

        // Tapping another entry moves the single mark to it. Saving stores type twitter with its
        // user id and closes the screen.
        screen.gv_account_detail.performItemClick(null, 4, 4);
        assertEquals("00001", states(screen));
        screen.iv_save.performClick();
        assertEquals("twitter", prefs("Primary_Account").getString("type", ""));
        assertEquals("3001", prefs("Primary_Account").getString("primary", ""));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPageIsSavedAfterItsCoverIsFetched() throws Exception {
        // Primary "2002" matches the second id in "2001~2002", so the third entry starts marked.
        // Tapping index 1 picks the first page, 2001.
        Primary_Accounts screen = open("facebook page", "2002");
        assertEquals("00100", states(screen));

        screen.gv_account_detail.performItemClick(null, 1, 1);
        screen.iv_save.performClick();
        // the screen stays until the page is saved, then closes
        assertFalse(screen.isFinishing());
        waitFor(() -> prefs("Primary_Account").getString("primary", "").equals("2001"));
        assertEquals("facebook page", prefs("Primary_Account").getString("type", ""));
        assertTrue(screen.isFinishing());
    }
}
