/*
 * Exercises the Login activity against the backend. Accounts are created with registerUser, the
 * form is filled through type and tap, and outcomes are read from toasts, started activities,
 * SharedPreferences and the local database. logIn is the shared submit path: it waits for the
 * device registration id, submits, then waits until the screen finishes or shows a toast. The
 * import cases pass linked accounts as strings whose records split on "~`~" and fields on "`~`".
 */
package com.raldera.offshore.postit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.View;
import android.widget.EditText;

import com.raldera.offshore.postit.Others.Welcome;
import com.raldera.offshore.postit.Settings.Social_Accounts;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Scanner;

public class LoginTest extends AppTestCase {

    /**
     * Reassigned by every open, so the helpers act on the most recently built screen.
     */
    private Login login;

    private Login open() {
        login = Robolectric.buildActivity(Login.class).setup().get();
        return login;
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private void tap(int id) {
        login.findViewById(id).performClick();
    }

    private String nextActivity() {
        return shadowOf(login).getNextStartedActivity().getComponent().getClassName();
    }

    private void logIn(String email, String password) throws Exception {
        // The registration id arrives asynchronously and is sent with the login, as the p_regid
        // check confirms, so submitting earlier would send an empty one.
        waitFor(() -> !login.reg_id.isEmpty());
        type(R.id.et_email, email);
        type(R.id.et_password, password);
        tap(R.id.tv_login);
        // Success finishes the screen and every refusal or error shows a toast, so this condition
        // covers both outcomes.
        waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void startShowsTheFormAndASignedInUserGoesOnToTheMenu() throws Exception {
        open();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, login.findViewById(R.id.rl_main).getVisibility());
        assertTrue(login.findViewById(R.id.tv_login).isShown());
        assertFalse(login.isFinishing());

        // A stored user_id counts as signed in: the form is hidden at once and the menu opens
        // after the start delay.
        prefs("User_Detail").edit().putString("user_id", "7").commit();
        open();
        assertEquals(View.GONE, login.findViewById(R.id.rl_main).getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MenuActivity.class.getName(), nextActivity());
    }

    /**
     * Can run twice because each run taps the register switch again before filling the form.
     */
    private void registerCleo() throws Exception {
        tap(R.id.tv_register);
        type(R.id.et_name, "Cleo");
        type(R.id.et_email, "cleo@example.com");
        type(R.id.et_password, "secret1");
        tap(R.id.tv_register1);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void registersAndRefusesATakenEmail() throws Exception {
        open();
        registerCleo();
        assertEquals("Please verify your email address before you login", ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.tv_login).isShown());
        assertFalse(login.findViewById(R.id.et_name).isShown());

        // Clearing the old toast makes the next wait block until the second reply arrives.
        ShadowToast.reset();
        registerCleo();
        assertEquals("Email already registered", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fieldChecksRefuseBeforeAnythingIsSent() {
        // The toasts here appear synchronously, each naming the first check that fails. A
        // five-character password is refused before the email format is even looked at.
        open();
        tap(R.id.tv_login);
        assertEquals("Enter Email", ShadowToast.getTextOfLatestToast());
        type(R.id.et_email, "a@example.com");
        tap(R.id.tv_login);
        assertEquals("Enter Password", ShadowToast.getTextOfLatestToast());
        type(R.id.et_password, "12345");
        tap(R.id.tv_login);
        assertEquals("Enter Valid Password", ShadowToast.getTextOfLatestToast());
        type(R.id.et_email, "not-an-email");
        type(R.id.et_password, "123456");
        tap(R.id.tv_login);
        assertEquals("Invalid Email", ShadowToast.getTextOfLatestToast());

        // The register form checks name, then password length, then email format.
        tap(R.id.tv_register);
        tap(R.id.tv_register1);
        assertEquals("Enter Name", ShadowToast.getTextOfLatestToast());
        type(R.id.et_name, "Dee");
        type(R.id.et_email, "dee@example.com");
        type(R.id.et_password, "12345");
        tap(R.id.tv_register1);
        assertEquals("Please set password with minimum 6 charachter", ShadowToast.getTextOfLatestToast());
        type(R.id.et_email, "dee@");
        type(R.id.et_password, "123456");
        tap(R.id.tv_register1);
        assertEquals("Enter Valid Email.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginImportsAccountsWhoseLastFieldIsEmpty() throws Exception {
        // a Facebook account without pages and a Twitter account without a banner
        registerUser("eve@example.com", "1002`~`ben@example.com`~`Ben`~`tb`~``~``~`pb`~``~``~``~`",
                "tok`~`sec`~`Ben O`~`3002`~`pic`~`");
        // The Facebook record has eleven fields and the Twitter record six, each ending with an
        // empty field that must still be stored as an empty column.
        open();
        logIn("eve@example.com", "secret1");

        assertEquals(MenuActivity.class.getName(), nextActivity());
        Cursor facebook = db().Get_Facebook_Data_by_Email("ben@example.com");
        assertTrue(facebook.moveToFirst());
        assertEquals("", facebook.getString(11));
        Cursor twitter = db().Get_Twitter_Data_by_User_Id("3002");
        assertTrue(twitter.moveToFirst());
        assertEquals("", twitter.getString(6));
        assertEquals("facebook", prefs("Primary_Account").getString("type", ""));
        assertEquals("ben@example.com", prefs("Primary_Account").getString("primary", ""));
    }

    @Test
    public void loginImportsSeveralAccountsAndTheFirstBecomesPrimary() throws Exception {
        registerUser("kai@example.com",
                "1001`~`ana@example.com`~`Ana`~`ta`~`P1~P2`~`k1~k2`~`pa`~`ca`~`q1~q2`~``~`2001~2002"
                        + "~`~1003`~`cy@example.com`~`Cy`~`tc`~`P3`~`k3`~`pc`~`cc`~`q3`~``~`2003",
                "t1`~`s1`~`Ana L`~`3001`~`p1`~`b1~`~t2`~`s2`~`Ben O`~`3002`~`p2`~`b2");
        // Single tildes inside fields such as "P1~P2" stay one value, because only the
        // three-character separator splits records.
        open();
        logIn("kai@example.com", "secret1");

        assertEquals(MenuActivity.class.getName(), nextActivity());
        Cursor facebook = db().Get_Facebook_Data();
        assertEquals(2, facebook.getCount());
        facebook.moveToFirst();
        assertEquals("P1~P2", facebook.getString(5));
        assertEquals("2001~2002", facebook.getString(11));
        assertEquals(2, db().Get_Twitter_Data().getCount());
        assertEquals("ana@example.com", prefs("Primary_Account").getString("primary", ""));
    }

    @Test
    public void aSingleTwitterAccountIsImportedAndMadePrimary() throws Exception {
        // An empty Facebook list imports nothing, so the Twitter account becomes primary, keyed by
        // its user id.
        registerUser("finn@example.com", "", "tok`~`sec`~`Ana L`~`3001`~`pic`~`banner");
        open();
        logIn("finn@example.com", "secret1");

        assertEquals(MenuActivity.class.getName(), nextActivity());
        assertEquals(1, db().Get_Twitter_Data().getCount());
        assertEquals("twitter", prefs("Primary_Account").getString("type", ""));
        assertEquals("3001", prefs("Primary_Account").getString("primary", ""));
    }

    @Test
    public void aShortAccountRecordDoesNotStopTheImportOfTheRest() throws Exception {
        // the middle record of each list has too few fields
        registerUser("jo@example.com",
                "1001`~`ana@example.com`~`Ana`~`ta`~`P1`~`k1`~`pa`~`ca`~`q1`~``~`2001"
                        + "~`~1002`~`ben@example.com`~`Ben`~`tb`~`P2`~`k2`~`pb`~`cb`~`q2`~`2002"
                        + "~`~1003`~`cy@example.com`~`Cy`~`tc`~`P3`~`k3`~`pc`~`cc`~`q3`~``~`2003",
                "t1`~`s1`~`Ana L`~`3001`~`p1`~`b1~`~t2`~`s2`~`Ben O`~`3002~`~t3`~`s3`~`Cy P`~`3003`~`p3`~`b3");
        // The middle Facebook record has ten fields and the middle Twitter record four. Both are
        // skipped while their neighbours are imported, and the first stays primary.
        open();
        logIn("jo@example.com", "secret1");

        assertEquals(MenuActivity.class.getName(), nextActivity());
        assertEquals(2, db().Get_Facebook_Data().getCount());
        assertTrue(db().Get_Facebook_Data_by_Email("cy@example.com").moveToFirst());
        assertEquals(2, db().Get_Twitter_Data().getCount());
        assertTrue(db().Get_Twitter_Data_by_User_Id("3003").moveToFirst());
        assertEquals("ana@example.com", prefs("Primary_Account").getString("primary", ""));
    }

    @Test
    public void aLoginThatGetsNoAnswerKeepsNothingAndSendsThePasswordInTheBody() throws Exception {
        open();
        registerCleo();
        // the network fails: every request goes to a proxy that notes it and answers 502
        final String[] seen = new String[3];
        // Port 0 lets the system choose a free port. The handler records method, URI and the whole
        // body, read as one token by the \A delimiter, then replies 502 with no body.
        HttpServer proxy = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        proxy.createContext("/", exchange -> {
            seen[0] = exchange.getRequestMethod();
            seen[1] = exchange.getRequestURI().toString();
            seen[2] = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            exchange.sendResponseHeaders(502, -1);
            exchange.close();
        });
        proxy.start();
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(proxy.getAddress().getPort()));
        // An empty list drops the default local-host exclusions, so every plain HTTP request goes
        // through the proxy.
        System.setProperty("http.nonProxyHosts", "");
        try {
            ShadowToast.reset();
            logIn("cleo@example.com", "secret1");
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("http.nonProxyHosts");
            proxy.stop(0);
        }
        assertEquals("POST", seen[0]);
        // A proxied request carries the full URL, and the password travels in the body rather than
        // the query.
        assertEquals(BACKEND + "login", seen[1]);
        assertTrue(seen[2].contains("pwd=secret1"));
        assertEquals("Error!! Please try again.", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs("User_Detail").getAll().isEmpty());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginWithoutLinkedAccountsOpensWelcome() throws Exception {
        String id = registerUser("gus@example.com", "", "");
        open();
        logIn("gus@example.com", "secret1");
        assertEquals(Welcome.class.getName(), nextActivity());
        assertEquals(id, prefs("User_Detail").getString("user_id", ""));
        assertFalse(prefs("User_Detail").contains("user_password"));
        // Logging in directly returns the stored customer details, whose p_regid must match the id
        // this device sent.
        JSONObject user = new JSONObject(http("GET", BACKEND + "login?email=gus%40example.com&pwd=secret1", null));
        assertEquals(login.reg_id, user.getJSONObject("cust_detail").getString("p_regid"));

        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        welcome.findViewById(R.id.tv_link_accounts).performClick();
        assertEquals(Social_Accounts.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        registerUser("hal@example.com", "", "");
        open();
        logIn("hal@example.com", "wrong12");
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs("User_Detail").getString("user_id", ""));
    }

    @Test
    public void forgotPasswordSendsTheLinkOnlyForARegisteredEmail() throws Exception {
        registerUser("ivy@example.com", "", "");
        open();
        tap(R.id.tv_forgot_password);
        assertTrue(login.findViewById(R.id.tv_send_email).isShown());
        type(R.id.et_email, "ivy@example.com");
        tap(R.id.tv_send_email);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Reset password link sent on registered email id", ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.tv_login).isShown());

        // Cleared so the wait sees only the reply for the unregistered email, which gets the
        // generic error.
        ShadowToast.reset();
        tap(R.id.tv_forgot_password);
        type(R.id.et_email, "nobody@example.com");
        tap(R.id.tv_send_email);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Error!! Please try again.", ShadowToast.getTextOfLatestToast());
    }
}
