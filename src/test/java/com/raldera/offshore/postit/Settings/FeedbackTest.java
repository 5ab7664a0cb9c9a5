/*
 * Sends feedback and checks that the backend's newest entry carries the typed text and this
 * device's registration id, and that the screen closes.
 */
package com.raldera.offshore.postit.Settings;

import static org.junit.Assert.assertEquals;

import com.raldera.offshore.postit.AppTestCase;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

public class FeedbackTest extends AppTestCase {

    @Test
    public void sendReachesTheBackendAndCloses() throws Exception {
        Feedback feedback = Robolectric.buildActivity(Feedback.class).setup().get();
        // The registration id arrives asynchronously and is sent as device_id.
        waitFor(() -> !feedback.reg_id.isEmpty());
        feedback.et_feedback.setText("Great app");
        feedback.tv_send.performClick();
        waitFor(() -> feedback.isFinishing());
        JSONArray reports = held("feedback");
        assertEquals(feedback.reg_id, reports.getJSONObject(reports.length() - 1).getString("device_id"));
        assertEquals("Great app", reports.getJSONObject(reports.length() - 1).getString("feedback"));
    }
}
