/*
 * Fills a list widget with one row per All_Social_Accounts element, using the same
 * custom_all_accounts row layout as the primary accounts list. The constructor keeps the caller's
 * list as data, arr and all_social_accounts_backup, and prepares the typeface and image cache
 * options; getView reads data by position. Each row built for a non-null item shows the profile
 * picture through the ImageLoader singleton, a plain black name in the custom font, and a type
 * icon chosen from account_type. No styling depends on any state value.
 */
package com.raldera.offshore.postit.Settings;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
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

public class Adapter_Social_Accounts extends BaseAdapter {
    Activity activity1;
    ViewHolder_All_Social_Accounts holder;
    public LayoutInflater inflater;
    ImageLoader imageLoader;
    All_Social_Accounts all_social_account_details;
    boolean isFilter = false;
    ArrayList<All_Social_Accounts> data = new ArrayList<All_Social_Accounts>();
    ArrayList<All_Social_Accounts> FilteredList = new ArrayList<All_Social_Accounts>();
    public ArrayList<All_Social_Accounts> all_social_accounts_backup;
    ArrayList<All_Social_Accounts> arr;
    DisplayImageOptions defaultOptions;
    Typeface tf;

    public Adapter_Social_Accounts(Activity activity, ArrayList<All_Social_Accounts> object) {

        this.activity1 = activity;
        arr = object;
        this.all_social_accounts_backup = object;
        data = object;

        inflater = (LayoutInflater) activity1.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        notifyDataSetChanged();

        defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

        tf = Typeface.createFromAsset(activity1.getAssets(), activity1.getResources().getString(R.string.font_path));

    }

    public int getCount() {
        // A null list counts as zero rows; getItem and getView still expect a non-null list.
        return data == null ? 0 : data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    All_Social_Accounts getPoductCategory(int position) {
        return data.get(position);
    }

    public View getView(final int position, View convertView,
                        final ViewGroup parent) {

        View vi = convertView;
        imageLoader = ImageLoader.getInstance();
        ImageLoader.getInstance().init(
                ImageLoaderConfiguration.createDefault(activity1));

        try {

            All_Social_Accounts all_accounts_list_detail;
            // With no view to reuse, a row is inflated and the item is fetched; an out-of-range
            // position there is printed and swallowed.
            if (vi == null) {

                vi = inflater.inflate(R.layout.custom_all_accounts, null);
                holder = new ViewHolder_All_Social_Accounts(vi);
                try {
                    all_social_account_details = this.getPoductCategory(position);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
            // An out-of-range position throws here and is caught by the outer handler, which
            // leaves vi as it was.
            all_accounts_list_detail = data.get(position);

            if (all_accounts_list_detail != null) {
                vi = inflater.inflate(R.layout.custom_all_accounts, null);
                holder = new ViewHolder_All_Social_Accounts(vi);

                holder.tv_name.setTypeface(tf);

                // Picture, name and colour are set before the type check, so an unmatched
                // account_type still shows them but keeps the layout's own icon.
                imageLoader.displayImage(data.get(position).profile_pic, holder.iv_account, defaultOptions);
                Log.d("page_name_adapter", "page_name_adapter->" + data.get(position).name);
                holder.tv_name.setText(data.get(position).name);
                holder.tv_name.setTextColor(ContextCompat.getColor(activity1, R.color.black));

                // A null account_type throws here into the outer catch, after the picture and name
                // are already set.
                if (data.get(position).account_type.equals("facebook")) {
                    holder.iv_type.setImageResource(R.drawable.fb);
                } else if (data.get(position).account_type.equals("facebook page")) {
                    holder.iv_type.setImageResource(R.drawable.fbpage);
                } else if (data.get(position).account_type.equals("twitter")) {
                    holder.iv_type.setImageResource(R.drawable.tw);
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        return vi;
    }


}
