package com.raldera.offshore.postit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LoginTest extends AppTestCase {

    @Test
    public void opens() throws Exception {
        ActivityController<Login> controller = Robolectric.buildActivity(Login.class).setup();
        Login login = controller.get();
        View tv = login.findViewById(R.id.tv_login);
        assertEquals(View.VISIBLE, tv.getVisibility());
    }
}
