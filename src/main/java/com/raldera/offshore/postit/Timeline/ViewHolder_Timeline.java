/*
 * Looks up a timeline row's views by id once, so Adapter_Timeline can bind the date, time, text,
 * posted image, date header parts and account grid.
 */
package com.raldera.offshore.postit.Timeline;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldera.offshore.postit.R;

public class ViewHolder_Timeline {

	/**
	 * iv_account_image, layout_image_1 and layout_image_2 are not looked up here, so they stay
	 * null.
	 */
	ImageView iv_account_image,iv_posted_image,iv_timeline_dot;
	GridView gv_accounts_posted;
	TextView tv_timeline_date,tv_posted_text,tv_posted_time;
	LinearLayout layout_image_1,layout_image_2,ll_title,ll_vertical_view;

	public ViewHolder_Timeline(View rowView){

		iv_posted_image	= (ImageView)rowView.findViewById(R.id.iv_posted_image);
		iv_timeline_dot	= (ImageView)rowView.findViewById(R.id.iv_timeline_dot);
		tv_timeline_date = (TextView)rowView.findViewById(R.id.tv_timeline_date);
		tv_posted_text = (TextView)rowView.findViewById(R.id.tv_posted_text);
		tv_posted_time = (TextView)rowView.findViewById(R.id.tv_posted_time);
		ll_title = (LinearLayout)rowView.findViewById(R.id.ll_title);
		ll_vertical_view = (LinearLayout)rowView.findViewById(R.id.ll_vertical_view);
		// The grid that Adapter_Timeline fills with a new Adapter_Posted_Accounts for each row.
		gv_accounts_posted = (GridView)rowView.findViewById(R.id.gv_accounts_posted);



	}
}
