package com.raldera.offshore.postit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.raldera.offshore.postit.utils.DatabaseHelper;
import com.special.ResideMenu.ResideMenu;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

import replacement.ReplacementServer;

/**
 * Starts the replacement server once and points the clients at it, and gives what a device gives
 * (an ANDROID_ID, the app's data folder); helpers to let the app's background work run and to
 * talk to the server as another device would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    public static final String BACKEND = ReplacementServer.BASE + "/postit/";

    @BeforeClass
    public static void startServer() throws Exception {
        // once for the whole run: each Robolectric sandbox has its own copy of this class
        if (System.getProperty("replacement.started") == null) {
            new ReplacementServer(new File("stubs/users.json")).start();
            System.setProperty("replacement.started", "yes");
        }
        ReplacementServer.pointClientsHere();
        new File("/data/user/0/com.raldera.offshore.postit/app_PostIt").mkdirs();
    }

    @Before
    public void giveDeviceId() {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        System.clearProperty("facebook.login.email");
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static DatabaseHelper db() {
        return new DatabaseHelper(app());
    }

    public static SharedPreferences prefs(String name) {
        return app().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Runs the main looper (and so the app's callbacks) until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Opens the side menu and taps its n-th item (0 is Home); returns the screen then shown. */
    public static Fragment pick(MenuActivity menu, int item) {
        menu.getResideMenu().openMenu(ResideMenu.DIRECTION_LEFT);
        ((ViewGroup) ResideMenu.tv_username.getParent()).getChildAt(2 + item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return menu.getSupportFragmentManager().findFragmentByTag("fragment");
    }

    /** An HTTP request to the replacement server; the answer's body, redirects not followed. */
    public static String http(String method, String url, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setInstanceFollowRedirects(false);
        conn.setRequestMethod(method);
        if (form != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
        }
        if (conn.getResponseCode() == 302) {
            return conn.getHeaderField("Location");
        }
        InputStream in = conn.getInputStream();
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    /** What the replacement server holds: "posts" or "feedback". */
    public static JSONArray held(String what) throws Exception {
        return new JSONObject(http("GET", ReplacementServer.BASE + "/posts", null)).getJSONArray(what);
    }

    public static String enc(String value) throws Exception {
        return URLEncoder.encode(value, "UTF-8");
    }

    /**
     * Registers a user on the backend as another device would, with these linked accounts
     * (empty for none); returns the user's id.
     */
    public static String registerUser(String email, String facebook, String twitter) throws Exception {
        http("POST", BACKEND + "registration", "p_name=Tester&p_email=" + enc(email) + "&p_password=secret1&p_devicetype=android");
        String id = new JSONObject(http("GET", BACKEND + "login?email=" + enc(email) + "&pwd=secret1", null))
                .getJSONObject("cust_detail").getString("p_id");
        if (!facebook.isEmpty() || !twitter.isEmpty()) {
            http("POST", BACKEND + "android_userdata", "p_userid=" + id + "&p_facebookdata=" + enc(facebook) + "&p_twitterdata=" + enc(twitter));
        }
        return id;
    }
}
