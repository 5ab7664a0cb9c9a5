/*
 * Turns a list of All_Accounts into grid cells. The constructor prepares the inflater, the font
 * and a caching image loader once. Each getView call then reads one account and fills a fresh
 * custom_all_accounts cell. The account_type string decides whether the picture is a bundled
 * drawable or is fetched from the account's profile_pic address, and which badge goes in the type
 * icon.
 */
package com.raldera.offshore.postit.Adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.raldera.offshore.postit.R;

import java.util.ArrayList;

/**
 * Grid adapter for the share screen's accounts. Each cell shows the picture, the network icon and
 * the name; a selected account (state 1) has its name in the primary colour. Instagram and Camera
 * Roll show their own icon as the picture.
 */
public class Adapter_Accounts extends BaseAdapter {
    Activity activity1;
    /**
     * Static, so it holds the inflater of the most recently built adapter, and every adapter's
     * getView uses that one.
     */
    public static LayoutInflater inflater;
    ImageLoader imageLoader;
    ArrayList<All_Accounts> data = new ArrayList<All_Accounts>();
    DisplayImageOptions defaultOptions;
    Typeface tf;

    public Adapter_Accounts(Activity activity, ArrayList<All_Accounts> object) {
        this.activity1 = activity;
        // The caller's list is used as is, not copied, so later edits to it show when the grid
        // redraws.
        data = object;
        inflater = (LayoutInflater) activity1.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both caches are on, so a picture already downloaded can be reused for a repeated cell.
        defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        tf = Typeface.createFromAsset(activity1.getAssets(), activity1.getResources().getString(R.string.font_path));
        imageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton; this configures it with the defaults for this
        // activity.
        imageLoader.init(ImageLoaderConfiguration.createDefault(activity1));
    }

    public int getCount() {
        // A null list counts as empty, so the grid shows no cells instead of failing.
        return data == null ? 0 : data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = inflater.inflate(R.layout.custom_all_accounts, null);
        ImageView iv_account = (ImageView) vi.findViewById(R.id.iv_account);
        ImageView iv_type = (ImageView) vi.findViewById(R.id.iv_type);
        TextView tv_name = (TextView) vi.findViewById(R.id.tv_name);
        All_Accounts account = data.get(position);

        tv_name.setTypeface(tf);
        tv_name.setText(account.get_name());
        // Only state 1 gets the primary colour; any other value, 0 included, draws the name in
        // black.
        tv_name.setTextColor(ContextCompat.getColor(activity1, account.getState() == 1 ? R.color.colorPrimary : R.color.black));

        // The comparisons are exact and case-sensitive. Instagram and camera roll entries load
        // nothing and leave iv_type as the layout sets it.
        if (account.getaccount_type().equals("instagram")) {
            iv_account.setImageResource(R.drawable.instagram);
        } else if (account.getaccount_type().equals("camera roll")) {
            iv_account.setImageResource(R.drawable.camera_roll);
        } else {
            // Every other type, known or not, loads profile_pic; only the three network types
            // below also set a badge.
            imageLoader.displayImage(account.get_profile_pic(), iv_account, defaultOptions);
            if (account.getaccount_type().equals("facebook")) {
                iv_type.setImageResource(R.drawable.fb);
            } else if (account.getaccount_type().equals("facebook page")) {
                iv_type.setImageResource(R.drawable.fbpage);
            } else if (account.getaccount_type().equals("twitter")) {
                iv_type.setImageResource(R.drawable.tw);
            }
        }
        return vi;
    }
}
