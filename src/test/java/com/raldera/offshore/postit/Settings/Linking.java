package com.raldera.offshore.postit.Settings;

import static com.raldera.offshore.postit.AppTestCase.http;
import static com.raldera.offshore.postit.AppTestCase.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.raldera.offshore.postit.Twitter.WebViewActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import replacement.ReplacementServer;

/**
 * Links accounts in Social_Accounts as a user does: taps Facebook and lets the sign-in and the
 * Graph requests run; taps Twitter, authorizes on the sign-in page in WebViewActivity and comes
 * back with its result.
 */
public class Linking {

    public static void linkFacebook(final Social_Accounts social) throws Exception {
        final int before = social.arraylist_social_account.size();
        social.iv_facebook.performClick();
        waitFor(() -> social.arraylist_social_account.size() > before && !social.mAlertDialog.isShowing());
    }

    public static void linkTwitter(Social_Accounts social, String screenName) throws Exception {
        social.iv_twitter.performClick();
        Intent web = shadowOf(social).getNextStartedActivityForResult().intent;
        WebViewActivity signIn = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        WebView view = (WebView) shadowOf(signIn).getContentView();
        String page = shadowOf(view).getLastLoadedUrl();
        // the user picks the account on the sign-in page and authorizes: the form posts, and the
        // page goes on to the callback
        String callback = http("POST", ReplacementServer.BASE + "/twitter/oauth/authenticate",
                "oauth_token=" + Uri.parse(page).getQueryParameter("oauth_token") + "&screen_name=" + screenName);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, callback);
        ShadowActivity result = shadowOf(signIn);
        shadowOf(social).receiveResult(web, result.getResultCode(), result.getResultIntent());
    }
}
