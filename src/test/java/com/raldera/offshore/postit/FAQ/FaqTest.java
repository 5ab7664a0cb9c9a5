/*
 * Checks the FAQ screen through its list: the adapter holds twelve groups, and group 0 carries the
 * expected title and answer. Tapping opens one answer at a time, and a second tap on the same
 * question closes it.
 */
package com.raldera.offshore.postit.FAQ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.raldera.offshore.postit.AppTestCase;
import com.raldera.offshore.postit.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FaqTest extends AppTestCase {

    /**
     * Converts a group index to its flat list position and clicks there as a user tap would, so
     * the list's own click handling decides what opens or closes.
     */
    private static void tapQuestion(AnimatedExpandableListView list, int group) {
        list.performItemClick(null, list.getFlatListPosition(AnimatedExpandableListView.getPackedPositionForGroup(group)), group);
    }

    @Test
    public void showsTwelveQuestionsAndOneAnswerAtATime() {
        FAQ faq = Robolectric.buildActivity(FAQ.class).setup().get();
        AnimatedExpandableListView list = faq.ex_lv_faq;
        assertEquals(12, list.getExpandableListAdapter().getGroupCount());
        View question = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        assertEquals("What is POST.it?", ((TextView) question.findViewById(R.id.tv_title_faq)).getText().toString());

        tapQuestion(list, 0);
        assertTrue(list.isGroupExpanded(0));
        // The answer row is built by asking the adapter directly, not found among the views on
        // screen.
        View answer = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        assertTrue(((TextView) answer.findViewById(R.id.tv_descripotion)).getText().toString().startsWith("POST.it is an offbeat"));

        tapQuestion(list, 3);
        assertTrue(list.isGroupExpanded(3));
        // Opening group 3 must have closed group 0.
        assertFalse(list.isGroupExpanded(0));
        tapQuestion(list, 3);
        assertFalse(list.isGroupExpanded(3));
    }
}
