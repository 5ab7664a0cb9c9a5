package com.raldera.offshore.postit.Twitter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raldera.offshore.postit.R;

/**
 * Shows the Twitter sign-in page at EXTRA_URL. When the page goes on to the callback URL, the
 * verifier it carries is returned with RESULT_OK under the key R.string.twitter_oauth_verifier.
 */
public class WebViewActivity extends Activity {

    public static final String EXTRA_URL = "extra_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith(getString(R.string.twitter_callback))) {
                    String verifierKey = getString(R.string.twitter_oauth_verifier);
                    Intent result = new Intent();
                    result.putExtra(verifierKey, Uri.parse(url).getQueryParameter(verifierKey));
                    setResult(RESULT_OK, result);
                    finish();
                    return true;
                }
                return false;
            }
        });
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
