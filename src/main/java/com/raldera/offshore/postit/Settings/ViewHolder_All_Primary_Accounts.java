/*
 * Keeps the account picture, type icon and name views found in one item view, so a caller can fill
 * them without searching again.
 */
package com.raldera.offshore.postit.Settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldera.offshore.postit.R;

public class ViewHolder_All_Primary_Accounts 
{
	ImageView iv_account,iv_type;
	TextView tv_name;
	
	public ViewHolder_All_Primary_Accounts(View v) 
	{
		iv_account = (ImageView) v.findViewById(R.id.iv_account);
		iv_type = (ImageView) v.findViewById(R.id.iv_type);
		tv_name = (TextView) v.findViewById(R.id.tv_name);
	}
}
