/*
 * Builds the rows of a timeline of posts. Each All_Timeline item supplies a "date time" string,
 * text, a local image file path and a "~"-joined list of account picture paths. getView shows
 * "Today" when the date part matches the current day, shows the image from the file, and fills the
 * row's grid with a fresh Adapter_Posted_Accounts built from the split list. The date_Titel flag
 * decides whether the row shows its date header.
 */
package com.raldera.offshore.postit.Timeline;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.raldera.offshore.postit.R;
import com.raldera.offshore.postit.utils.DatabaseHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class Adapter_Timeline extends BaseAdapter {

	/**
	 * Shared by all instances, and each constructor replaces it.
	 */
	public static LayoutInflater inflater = null;
	Activity activity1;
	ArrayList<All_Timeline> data = new ArrayList<>();
	ArrayList<All_Timeline> FilteredList = new ArrayList<>();
	ViewHolder_Timeline holder;
	DisplayImageOptions defaultOptions;
	ImageLoader imageLoader;
	All_Timeline all_timeline_details;
	public ArrayList<All_Timeline> all_timeline_backup;
	boolean isFilter = false;
	ArrayList<All_Timeline> arr;
	Typeface tf;
	/**
	 * Replaced on each getView call, so it only holds the adapter of the last row built.
	 */
	Adapter_Posted_Accounts adapter_all_accounts_list;
	DatabaseHelper db;

	ArrayList<All_Posted_Accounts> arraylist_all_account_list = new ArrayList<>();

	public Adapter_Timeline(Activity activity, ArrayList<All_Timeline> object) {
		this.activity1 = activity;
		this.db = new DatabaseHelper(activity1);
		this.arr = object;
		this.all_timeline_backup = object;
		this.data = object;
		inflater = (LayoutInflater) activity1.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		notifyDataSetChanged();

		defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		tf = Typeface.createFromAsset(activity1.getAssets(), activity1.getResources().getString(R.string.font_path));
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	All_Timeline getPoductCategory(int position) {
		return data.get(position);
	}

	@Override
	public View getView(final int position, View vi, ViewGroup parent) {
		View rowView = vi;
		// each row's grid gets its own list so earlier rows keep their accounts
		arraylist_all_account_list = new ArrayList<>();
		imageLoader = ImageLoader.getInstance();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity1));
		try {
			if (rowView == null) {
				rowView = inflater.inflate(R.layout.custom_timeline, null);
				holder = new ViewHolder_Timeline(rowView);
				try {
					all_timeline_details = getPoductCategory(position);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			}

			All_Timeline all_timeline_list_detail = data.get(position);
			if (all_timeline_list_detail != null) {

				rowView = inflater.inflate(R.layout.custom_timeline, null);

				holder = new ViewHolder_Timeline(rowView);

				holder.tv_posted_time.setTypeface(tf);
				holder.tv_timeline_date.setTypeface(tf);
				holder.tv_posted_text.setTypeface(tf);

				// The string is split on a space: the first part is compared with today's date and
				// the second is shown as the time. A value without a space has no dt_time[1], so
				// the ArrayIndexOutOfBoundsException is caught below and the row is returned only
				// partly bound.
				String[] dt_time = data.get(position).date_time.split(" ");

				// Current_Date formats with dd-MMM-yyyy in the default locale, so a stored date
				// must use the same pattern and locale to ever show "Today".
				if (dt_time[0].equals(Current_Date())) {
					holder.tv_timeline_date.setText("Today");
					holder.tv_posted_time.setText(dt_time[1]);
				} else {
					holder.tv_timeline_date.setText(dt_time[0]);
					holder.tv_posted_time.setText(dt_time[1]);
				}

				holder.tv_posted_text.setText(data.get(position).description);
				// posted_pic is read as a local file path, not a URL.
				holder.iv_posted_image.setImageURI(Uri.fromFile(new File(data.get(position).posted_pic)));

				// split("~") on a string with no "~" also yields the one whole value, so both
				// branches give the same list. For "a~b" the grid gets two entries, and for "a~"
				// only one, because trailing empty parts are dropped.
				if(data.get(position).posted_act_id.contains("~")) {
					String[] act_pic = data.get(position).posted_act_id.split("~");

					for (int i = 0; i < act_pic.length; i++) {
						arraylist_all_account_list.add(new All_Posted_Accounts(act_pic[i]));
					}
				}else {
					arraylist_all_account_list.add(new All_Posted_Accounts(data.get(position).posted_act_id));
				}
				adapter_all_accounts_list = new Adapter_Posted_Accounts(activity1, arraylist_all_account_list);
				holder.gv_accounts_posted.setAdapter(adapter_all_accounts_list);

				// Only the exact value "yes" shows the dot, date and title bar. Any other value
				// hides them with GONE, so they take no space.
				if (data.get(position).date_Titel.equals("yes")) {
					holder.iv_timeline_dot.setVisibility(View.VISIBLE);
					holder.tv_timeline_date.setVisibility(View.VISIBLE);
					holder.ll_title.setVisibility(View.VISIBLE);
				} else {
					holder.iv_timeline_dot.setVisibility(View.GONE);
					holder.tv_timeline_date.setVisibility(View.GONE);
					holder.ll_title.setVisibility(View.GONE);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowView;
	}

	/**
	 * Uses the device clock and default time zone, so "Today" follows the phone's local day.
	 */
	private String Current_Date(){

		final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
		final Date date = new Date();
		return dateFormat.format(date);
	}
}
