/*
 * Supplies grid cells that each show one account's profile picture for a timeline post. The
 * constructor keeps the caller's list by reference and prepares a caching image option set.
 * getView then inflates the cell layout, binds it through ViewHolder_All_Posted_Accounts and hands
 * the picture path to the shared Universal Image Loader, which loads it into the cell.
 */
package com.raldera.offshore.postit.Timeline;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.raldera.offshore.postit.R;

import java.util.ArrayList;

public class Adapter_Posted_Accounts extends BaseAdapter {

    /**
     * Static, so every instance shares one inflater, and each constructor replaces it with one
     * from its own activity.
     */
    public static LayoutInflater inflater = null;
    Activity activity1;
    ArrayList<All_Posted_Accounts> data = new ArrayList<>();
    ArrayList<All_Posted_Accounts> FilteredList = new ArrayList<>();
    ViewHolder_All_Posted_Accounts holder;
    DisplayImageOptions defaultOptions;
    ImageLoader imageLoader;
    All_Posted_Accounts all_posted_account_details;
    public ArrayList<All_Posted_Accounts> all_posted_account_backup;
    boolean isFilter = false;
    ArrayList<All_Posted_Accounts> arr;
    Typeface tf;

    /**
     * data, arr and all_posted_account_backup all point at the passed list rather than a copy, so
     * changes the caller makes to that list are seen here.
     */
    public Adapter_Posted_Accounts(Activity activity, ArrayList<All_Posted_Accounts> object) {
        this.activity1 = activity;
        this.arr = object;
        this.all_posted_account_backup = object;
        this.data = object;
        inflater = (LayoutInflater) activity1.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        notifyDataSetChanged();

        // Pictures are cached in memory and on disk, so a picture shown again is served from the
        // cache instead of being reloaded.
        defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        tf = Typeface.createFromAsset(activity1.getAssets(), activity1.getResources().getString(R.string.font_path));
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells.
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

    All_Posted_Accounts getPoductCategory(int position) {
        return data.get(position);
    }

    @Override
    public View getView(final int position, View vi, ViewGroup parent) {
        View rowView = vi;
        imageLoader = ImageLoader.getInstance();
        // Runs for every cell, because the singleton must be configured before displayImage is
        // called below.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity1));
        try {
            if (rowView == null) {
                rowView = inflater.inflate(R.layout.custom_posted_accounts, null);
                holder = new ViewHolder_All_Posted_Accounts(rowView);
                try {
                    all_posted_account_details = getPoductCategory(position);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

            All_Posted_Accounts all_accounts_list_detail = data.get(position);
            if (all_accounts_list_detail != null) {

                // Whenever the item is non-null a new cell is inflated, so the recycled view
                // passed in is not reused for bound items.
                rowView = inflater.inflate(R.layout.custom_posted_accounts, null);

                holder = new ViewHolder_All_Posted_Accounts(rowView);

                imageLoader.displayImage(data.get(position).profile_pic, holder.iv_account, defaultOptions);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowView;
    }
}
