/*
 * Reads versionName from the package manager's info for this package and shows it as "Version x"
 * in tv_version.
 */
package com.raldera.offshore.postit.Others;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.raldera.offshore.postit.R;

/**
 * Shows the app's name and version.
 */
public class About extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        TextView tv_version = (TextView) findViewById(R.id.tv_version);
        try {
            tv_version.setText("Version " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
