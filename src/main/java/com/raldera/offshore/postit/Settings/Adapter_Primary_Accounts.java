/*
 * Fills a list widget with one row per All_Primary_Accounts element from the list passed to the
 * constructor. The constructor stores that same list reference as data, arr and
 * all_primary_accounts_backup, and builds the typeface and image cache options once. getCount,
 * getItem and getView all read data by position. getView picks a platform icon from account_type
 * and styles the name from the item's state: 1 gives an underlined name in the primary colour,
 * other states give a plain black name. Profile pictures load through the shared ImageLoader
 * singleton.
 */
package com.raldera.offshore.postit.Settings;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.raldera.offshore.postit.R;

import java.util.ArrayList;

public class Adapter_Primary_Accounts extends BaseAdapter {
    Activity activity1;
    ViewHolder_All_Primary_Accounts holder;
    public LayoutInflater inflater;
    ImageLoader imageLoader;
    All_Primary_Accounts all_primary_account_details;
    boolean isFilter = false;
    /**
     * Every accessor reads this list; the constructor replaces this empty initial list with the
     * caller's list.
     */
    ArrayList<All_Primary_Accounts> data = new ArrayList<All_Primary_Accounts>();
    ArrayList<All_Primary_Accounts> FilteredList = new ArrayList<All_Primary_Accounts>();
    /**
     * The constructor assigns the caller's list reference here, the same reference held in data,
     * so it holds the same elements rather than a copy.
     */
    public ArrayList<All_Primary_Accounts> all_primary_accounts_backup;
    ArrayList<All_Primary_Accounts> arr;
    /**
     * Caching in memory and on disk lets a row shown again reuse a picture already fetched instead
     * of loading it again.
     */
    DisplayImageOptions defaultOptions;
    /**
     * Built once in the constructor and applied to the name of each row getView fills.
     */
    Typeface tf;

    public Adapter_Primary_Accounts(Activity activity, ArrayList<All_Primary_Accounts> object) {

        this.activity1 = activity;
        arr = object;
        this.all_primary_accounts_backup = object;
        data = object;

        inflater = (LayoutInflater) activity1.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        notifyDataSetChanged();

        defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

        // The font path comes from the font_path string resource; createFromAsset throws when the
        // asset cannot be loaded, so the adapter cannot be built without that font file.
        tf = Typeface.createFromAsset(activity1.getAssets(), activity1.getResources().getString(R.string.font_path));

    }

    public int getCount() {
        // A null list counts as zero rows, so the widget shows nothing; getItem and getView still
        // expect a non-null list.
        return data == null ? 0 : data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        // IDs are plain positions, so an item's ID shifts when items before it are added or
        // removed.
        return position;
    }

    All_Primary_Accounts getPoductCategory(int position) {
        return data.get(position);
    }

    public View getView(final int position, View convertView,
                        final ViewGroup parent) {

        View vi = convertView;
        // The singleton is given a default configuration before displayImage is called further
        // down, because the loader must be configured before it can display.
        imageLoader = ImageLoader.getInstance();
        ImageLoader.getInstance().init(
                ImageLoaderConfiguration.createDefault(activity1));

        try {

            All_Primary_Accounts all_primary_accounts_list_detail;
            // With no view to reuse, a row is inflated and the item at this position is fetched;
            // an out-of-range position there is printed and swallowed.
            if (vi == null) {

                vi = inflater.inflate(R.layout.custom_all_accounts, null);
                holder = new ViewHolder_All_Primary_Accounts(vi);
                try {
                    all_primary_account_details = this.getPoductCategory(position);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
            // data.get throws for an out-of-range position here; the outer catch prints it and the
            // method returns vi as it stands.
            all_primary_accounts_list_detail = data.get(position);

            // For a non-null item a fresh row and holder are built from custom_all_accounts and
            // filled below; for a null item vi is returned unchanged, either convertView or the
            // row inflated above.
            if (all_primary_accounts_list_detail != null) {
                vi = inflater.inflate(R.layout.custom_all_accounts, null);
                holder = new ViewHolder_All_Primary_Accounts(vi);

                Log.d("get_state", "get_state->" + all_primary_accounts_list_detail.getState());


                holder.tv_name.setTypeface(tf);

                // State 1 marks the primary account: underlined name in the primary colour
                if (all_primary_accounts_list_detail.getState() == 1) {

                    // account_type is matched exactly against three lower-case strings; any other
                    // value leaves the picture, icon and name as the layout sets them, and a null
                    // account_type throws into the outer catch.
                    if (data.get(position).account_type.equals("facebook")) {
                        String udata1 = new String(data.get(position).name);

                        // The underline spans the whole name: for a name of 5 characters it covers
                        // indexes 0 to 5.
                        SpannableString content1 = new SpannableString(udata1);
                        content1.setSpan(new UnderlineSpan(), 0, udata1.length(), 0);
                        imageLoader.displayImage(data.get(position).profile_pic, holder.iv_account, defaultOptions);
                        holder.iv_type.setImageResource(R.drawable.fb);
                        holder.tv_name.setText(content1);
                        holder.tv_name.setTextColor(ContextCompat.getColor(activity1, R.color.colorPrimary));
                    } else if (data.get(position).account_type.equals("facebook page")) {
                        String udata1 = new String(data.get(position).name);
                        SpannableString content1 = new SpannableString(udata1);
                        content1.setSpan(new UnderlineSpan(), 0, udata1.length(), 0);
                        imageLoader.displayImage(data.get(position).profile_pic, holder.iv_account, defaultOptions);
                        holder.iv_type.setImageResource(R.drawable.fbpage);
                        holder.tv_name.setText(content1);
                        holder.tv_name.setTextColor(ContextCompat.getColor(activity1, R.color.colorPrimary));
                    } else if (data.get(position).account_type.equals("twitter")) {
                        String udata1 = new String(data.get(position).name);
                        SpannableString content1 = new SpannableString(udata1);
                        content1.setSpan(new UnderlineSpan(), 0, udata1.length(), 0);
                        imageLoader.displayImage(data.get(position).profile_pic, holder.iv_account, defaultOptions);
                        holder.iv_type.setImageResource(R.drawable.tw);
                        holder.tv_name.setText(content1);
                        holder.tv_name.setTextColor(ContextCompat.getColor(activity1, R.color.colorPrimary));
                    }
                } else {
                    // Non-primary rows get the same icon choice, with the name as plain text in
                    // black.
                    if (data.get(position).account_type.equals("facebook")) {
                        imageLoader.displayImage(data.get(position).profile_pic, holder.iv_account, defaultOptions);
                        holder.tv_name.setText(data.get(position).name);
                        holder.iv_type.setImageResource(R.drawable.fb);
                        holder.tv_name.setTextColor(ContextCompat.getColor(activity1, R.color.black));
                    } else if (data.get(position).account_type.equals("facebook page")) {
                        imageLoader.displayImage(data.get(position).profile_pic, holder.iv_account, defaultOptions);
                        holder.tv_name.setText(data.get(position).name);
                        holder.iv_type.setImageResource(R.drawable.fbpage);
                        holder.tv_name.setTextColor(ContextCompat.getColor(activity1, R.color.black));

                    } else if (data.get(position).account_type.equals("twitter")) {
                        imageLoader.displayImage(data.get(position).profile_pic, holder.iv_account, defaultOptions);
                        holder.tv_name.setText(data.get(position).name);
                        holder.iv_type.setImageResource(R.drawable.tw);
                        holder.tv_name.setTextColor(ContextCompat.getColor(activity1, R.color.black));
                    }
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        return vi;
    }


}
