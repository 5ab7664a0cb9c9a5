package com.raldera.offshore.postit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class LoginTest extends AppTestCase {

    @Test
    public void signedInSkips() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("User_Detail", Context.MODE_PRIVATE).edit().putString("user_id", "5").commit();
        ActivityController<Login> controller = Robolectric.buildActivity(Login.class).setup();
        Login login = controller.get();
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Intent next = shadowOf(login).getNextStartedActivity();
        System.out.println("NEXT " + next);
    }

    @Test
    public void logsIn() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        ((EditText) login.findViewById(R.id.et_name)).setText("Zed");
        ((EditText) login.findViewById(R.id.et_email)).setText("zed@example.com");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        login.findViewById(R.id.tv_register1).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        login.findViewById(R.id.tv_login).performClick();
        waitFor(() -> shadowOf(login).getNextStartedActivity() != null || login.isFinishing());
        System.out.println("NEXT " + shadowOf(login).getNextStartedActivity() + " reg " + login.reg_id);
    }
}
