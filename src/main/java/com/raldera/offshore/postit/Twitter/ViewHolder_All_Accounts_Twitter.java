/*
 * Finds an account row's picture, type icon and name views once, so Adapter_Accounts_Twitter can
 * fill them.
 */
package com.raldera.offshore.postit.Twitter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldera.offshore.postit.R;

public class ViewHolder_All_Accounts_Twitter {

	/**
	 * Adapter_Accounts_Twitter sets iv_type to the tw drawable for every row.
	 */
	ImageView iv_account,iv_type;
	TextView tv_name;

	public ViewHolder_All_Accounts_Twitter(View rowView){

		iv_account = (ImageView)rowView.findViewById(R.id.iv_account);
		iv_type = (ImageView)rowView.findViewById(R.id.iv_type);

		tv_name = (TextView)rowView.findViewById(R.id.tv_name);

	}
}
