/*
 * Lists Twitter accounts, each with its name and profile picture. The constructor keeps the
 * caller's list by reference, prepares caching image options and loads the app font from assets.
 * getView inflates custom_all_accounts and binds it through ViewHolder_All_Accounts_Twitter. It
 * then loads the picture with the shared Universal Image Loader, marks the row with the tw
 * drawable, and sets the name in that font and in black.
 */
package com.raldera.offshore.postit.Twitter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.raldera.offshore.postit.R;

import java.util.ArrayList;

public class Adapter_Accounts_Twitter extends BaseAdapter {

	/**
	 * Static and shared with every instance, and each constructor overwrites it.
	 */
	public static LayoutInflater inflater = null;
	Activity activity1;
	ArrayList<All_Accounts_Twitter> data = new ArrayList<>();
	ArrayList<All_Accounts_Twitter> FilteredList = new ArrayList<>();
	ViewHolder_All_Accounts_Twitter holder;
	DisplayImageOptions defaultOptions;
	ImageLoader imageLoader;
	All_Accounts_Twitter all_account_twitter_details;
	public ArrayList<All_Accounts_Twitter> all_accounts_twitter_backup;
	boolean isFilter = false;
	ArrayList<All_Accounts_Twitter> arr;
	Typeface tf;


	/**
	 * data, arr and the backup list are the same object as the argument, not copies.
	 */
	public Adapter_Accounts_Twitter(Activity activity, ArrayList<All_Accounts_Twitter> object) {
		this.activity1 = activity;
		this.arr = object;
		this.all_accounts_twitter_backup = object;
		this.data = object;
		inflater = (LayoutInflater) activity1.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		notifyDataSetChanged();
		defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		// The font is loaded once per adapter and applied to every row's name.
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

	All_Accounts_Twitter getPoductCategory(int position) {
		return data.get(position);
	}

	@Override
	public View getView(final int position, View vi, ViewGroup parent) {
		View rowView = vi;
		imageLoader = ImageLoader.getInstance();
		// The singleton must be configured before displayImage below, so this runs on every row.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity1));
		try {
			if (rowView == null) {
				rowView = inflater.inflate(R.layout.custom_all_accounts, null);
				holder = new ViewHolder_All_Accounts_Twitter(rowView);
				try {
					all_account_twitter_details = getPoductCategory(position);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			}

			// An index past the end of the list throws here. The outer catch then returns the row
			// unbound: either the recycled view or the blank one inflated above.
			All_Accounts_Twitter all_accounts_twitter_list_detail = data.get(position);
			if (all_accounts_twitter_list_detail != null) {

				// A non-null item always gets a freshly inflated row, so the recycled view is
				// replaced.
				rowView = inflater.inflate(R.layout.custom_all_accounts, null);

				holder = new ViewHolder_All_Accounts_Twitter(rowView);


				imageLoader.displayImage(data.get(position).profile_pic, holder.iv_account, defaultOptions);

				holder.tv_name.setTypeface(tf);
				holder.tv_name.setText(data.get(position).name);
				holder.iv_type.setImageResource(R.drawable.tw);

				holder.tv_name.setTextColor(ContextCompat.getColor(activity1,R.color.black));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowView;
	}
}
