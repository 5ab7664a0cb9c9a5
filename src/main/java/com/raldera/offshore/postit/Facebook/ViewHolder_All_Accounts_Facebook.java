/*
 * Finds the name text and the account and type images of one inflated row once, so the adapter can
 * fill them without searching the row again.
 */
package com.raldera.offshore.postit.Facebook;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldera.offshore.postit.R;

public class ViewHolder_All_Accounts_Facebook {
    TextView tv_name;
    ImageView iv_account,iv_type;

    public ViewHolder_All_Accounts_Facebook(View v) {

        this.iv_account = (ImageView) v.findViewById(R.id.iv_account);
        this.iv_type = (ImageView) v.findViewById(R.id.iv_type);
        this.tv_name = (TextView) v.findViewById(R.id.tv_name);

    }
}
