/*
 * Opens Fragment_Timeline inside MenuActivity with seeded accounts and posts, then checks the
 * header name taken from the primary page, newest-first order, per-day date headers and the
 * ~-joined avatars of the accounts each post went to. An empty timeline must show the no-post text
 * and a button that opens MenuActivity.
 */
package com.raldera.offshore.postit.Timeline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.raldera.offshore.postit.AppTestCase;
import com.raldera.offshore.postit.MenuActivity;
import com.raldera.offshore.postit.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimelineTest extends AppTestCase {

    private MenuActivity menu;

    private Fragment_Timeline openTimeline() {
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        return (Fragment_Timeline) pick(menu, 1);
    }

    /**
     * Writes the current day in the same dd-MMM-yyyy form as the seeded dates, so a post made with
     * it falls on today.
     */
    private static String today(String time) {
        return new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(new Date()) + " " + time;
    }

    @Test
    public void showsThePrimaryPageAndPostsNewestFirstWithDateHeadersAndAvatars() {
        db().Insert_facebook("1001", "ana@example.com", "Ana", "t", "Bakery~Books", "k1~k2", "fbpic", "cover",
                "bakerypic~bookspic", "pagecover", "2001~2002");
        db().Insert_twitter("t", "s", "Ana L", "3001", "twpic", "");
        // The primary is page id 2002, the second of 2001~2002, so the header shows the second
        // page name, Books.
        prefs("Primary_Account").edit().putString("type", "facebook page").putString("primary", "2002").commit();
        db().Insert_timeline("user_email", "first", "/no/file.jpg", "01-Jan-2020 09:00AM", "ana@example.com", "", "");
        // Insert_timeline takes the Facebook email, Twitter id and page id last; this post went to
        // page 2001 and Twitter 3001, giving bakerypic~twpic.
        db().Insert_timeline("user_email", "second", "/no/file.jpg", "01-Jan-2020 10:00AM", "", "3001", "2001");
        db().Insert_timeline("user_email", "third", "/no/file.jpg", today("11:00AM"), "ana@example.com", "3001", "");

        Fragment_Timeline timeline = openTimeline();
        assertEquals("Books", ((TextView) timeline.getView().findViewById(R.id.tv_username)).getText().toString());

        assertEquals(3, timeline.arrayList_timeline.size());
        All_Timeline newest = timeline.arrayList_timeline.get(0);
        assertEquals("third", newest.description);
        // date_Titel is yes on the first post shown for each day: third (today) and second
        // (another day) get yes, first shares second's day and gets no.
        assertEquals("yes", newest.date_Titel);
        assertEquals("fbpic~twpic", newest.posted_act_id);
        assertEquals("yes", timeline.arrayList_timeline.get(1).date_Titel);
        assertEquals("bakerypic~twpic", timeline.arrayList_timeline.get(1).posted_act_id);
        assertEquals("no", timeline.arrayList_timeline.get(2).date_Titel);
        assertEquals("fbpic", timeline.arrayList_timeline.get(2).posted_act_id);

        View row = timeline.lv_timline.getAdapter().getView(0, null, timeline.lv_timline);
        assertEquals("Today", ((TextView) row.findViewById(R.id.tv_timeline_date)).getText().toString());
        // One grid cell per avatar in fbpic~twpic.
        assertEquals(2, ((android.widget.GridView) row.findViewById(R.id.gv_accounts_posted)).getAdapter().getCount());
    }

    @Test
    public void anEmptyTimelineOffersToPostNow() {
        Fragment_Timeline timeline = openTimeline();
        assertEquals(View.VISIBLE, timeline.tv_no_post.getVisibility());
        assertEquals(View.GONE, timeline.lv_timline.getVisibility());
        timeline.btn_post_it_now.performClick();
        assertEquals(MenuActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
