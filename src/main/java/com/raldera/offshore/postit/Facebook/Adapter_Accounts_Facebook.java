/*
 * Binds a list of Facebook account entries to list rows, showing each entry's name, profile
 * picture and a type icon. The constructor keeps the caller's list and prepares shared image
 * options and a typeface from a font asset. getView then reads the entry at each position, reaches
 * the row widgets through the view holder, and loads the picture through the Universal Image
 * Loader singleton.
 */
package com.raldera.offshore.postit.Facebook;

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

public class Adapter_Accounts_Facebook  extends BaseAdapter {
    /**
     * The constructor sets data, arr and all_accounts_facebook_backup to the same list object it
     * is given, so later changes the caller makes to that list appear here.
     */
    ArrayList<All_Accounts_Facebook> data = new ArrayList<All_Accounts_Facebook>();
    All_Accounts_Facebook all_account_facebook_details;
    public LayoutInflater inflater;
    ViewHolder_All_Accounts_Facebook holder;
    ArrayList<All_Accounts_Facebook> FilteredList = new ArrayList<All_Accounts_Facebook>();
    Activity activity1;
    public ArrayList<All_Accounts_Facebook> all_accounts_facebook_backup;
    ArrayList<All_Accounts_Facebook> arr;
    DisplayImageOptions defaultOptions;
    ImageLoader imageLoader;
    boolean isFilter = false;
    Typeface tf;

    public Adapter_Accounts_Facebook(Activity activity, ArrayList<All_Accounts_Facebook> object) {
        activity1 = activity;
        arr = object;
        this.all_accounts_facebook_backup = object;
        data = object;
        inflater = (LayoutInflater) activity1.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        notifyDataSetChanged();
        // Pictures are cached in memory and on disk, so a picture that was already loaded is not
        // fetched again.
        defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        tf = Typeface.createFromAsset(activity1.getAssets(), activity.getResources().getString(R.string.font_path));
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it changes whenever entries move.
        return position;
    }

    All_Accounts_Facebook getPoductCategory(int position) {
        return data.get(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        imageLoader = ImageLoader.getInstance();
        // The singleton is initialised with default settings on every call, before any picture is
        // requested.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity1));

        try {
            if (vi == null) {

                vi = inflater.inflate(R.layout.custom_all_accounts, null);
                holder = new ViewHolder_All_Accounts_Facebook(vi);

                try {

                    all_account_facebook_details = getPoductCategory(position);

                } catch (IndexOutOfBoundsException e) {

                    e.printStackTrace();

                }

            }
            // A null entry leaves a recycled view as it was, or leaves the row inflated above
            // without any data.
            All_Accounts_Facebook all_accounts_list_detail = data.get(position);
            if (all_accounts_list_detail != null) {

                // Every non-null entry gets a newly inflated row and holder, even when a recycled
                // view was passed in.
                vi = inflater.inflate(R.layout.custom_all_accounts, null);
                holder = new ViewHolder_All_Accounts_Facebook(vi);
                holder.tv_name.setTypeface(tf);
                imageLoader.displayImage(data.get(position).profile_pic, holder.iv_account, defaultOptions);

                holder.tv_name.setText(data.get(position).name);
                holder.tv_name.setTextColor(ContextCompat.getColor(activity1,R.color.black));
                // Only the exact strings "facebook" and "facebook page" set a type icon. A null
                // type throws, and the outer catch handles it.
                if(data.get(position).account_type.equals("facebook")){

                    holder.iv_type.setImageResource(R.drawable.fb);
                }
                else if(data.get(position).account_type.equals("facebook page")){
                    holder.iv_type.setImageResource(R.drawable.fbpage);

                }
            }
        } catch (Exception e) {
            // Failures are only logged, and the view built so far is still returned.
            e.printStackTrace();
        }
        return vi;
        }
    }
