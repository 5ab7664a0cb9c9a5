/*
 * A one-button screen: tapping tv_link_accounts, drawn in the app's asset font, closes this screen
 * and opens Social_Accounts.
 */
package com.raldera.offshore.postit.Others;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raldera.offshore.postit.R;
import com.raldera.offshore.postit.Settings.Social_Accounts;

/**
 * Shown after a login whose user has no linked accounts; leads to Social_Accounts, whose Save
 * goes on to MenuActivity.
 */
public class Welcome extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        TextView tv_link_accounts = (TextView) findViewById(R.id.tv_link_accounts);
        tv_link_accounts.setTypeface(Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_path)));
        tv_link_accounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish only marks this activity to close, so startActivity still runs. Because
                // this screen is finished, pressing back in Social_Accounts does not return here.
                finish();
                startActivity(new Intent(getApplicationContext(), Social_Accounts.class));
            }
        });
    }
}
