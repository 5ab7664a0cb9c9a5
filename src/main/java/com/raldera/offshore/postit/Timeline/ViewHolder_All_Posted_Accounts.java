/*
 * Looks up the profile image view in a posted-account grid cell once, so the adapter can set its
 * picture.
 */
package com.raldera.offshore.postit.Timeline;

import android.view.View;
import android.widget.ImageView;

import com.raldera.offshore.postit.R;

public class ViewHolder_All_Posted_Accounts {

	ImageView iv_account;

	public ViewHolder_All_Posted_Accounts(View rowView){

		iv_account = (ImageView)rowView.findViewById(R.id.iv_account);
	}
}
