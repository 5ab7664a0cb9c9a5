/*
 * Shows a non-cancelable dialog listing the Facebook accounts, their pages and the Twitter
 * accounts stored in the local database, and saves the one the user ticks as the primary account
 * in the "Primary_Account" shared preferences. onCreate flattens the cursor rows into eight
 * parallel lists, wraps each index in an All_Primary_Accounts item with a checked state, and gives
 * those items to the grid adapter. A grid tap moves the check and records the choice in fields.
 * Save writes a Facebook or Twitter choice at once and closes, while a page choice first runs
 * get_facebook_page_coverpic, which fetches the page cover from the Graph API, stores it and only
 * then writes the preference and closes.
 */
package com.raldera.offshore.postit.Settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.raldera.offshore.postit.R;
import com.raldera.offshore.postit.utils.DatabaseHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class Primary_Accounts extends Activity
{
	/**
	 * Loaded once from the asset path in the font_path string and applied to both dialog titles.
	 */
	Typeface tf;
	TextView tv_primary_accounts_title,tv_primary_accounts_sub_title;
	ImageView iv_gradient_line,iv_cancel,iv_save;
	LinearLayout layout_social_accounts_details;
	GridView gv_account_detail;
	
	Dialog dialog_primary_account;
	
	/**
	 * Selection state shared by the grid listener, the Save handler and the cover task; type and
	 * primary start as the saved values and primary is overwritten on each tap.
	 */
	String type = "",primary = "",selected_act_type = "",user_id = "",user_token = "",cover_pic = "",user_email = "";
	
	/**
	 * Parallel lists: index i of every list describes the same account, so each add block below
	 * appends to all eight together to keep their lengths equal.
	 */
	ArrayList<String> arrayList_id = new ArrayList<String>();
	ArrayList<String> arrayList_user_id = new ArrayList<String>();
	ArrayList<String> arrayList_email = new ArrayList<String>();
	ArrayList<String> arrayList_name = new ArrayList<String>();
	ArrayList<String> arrayList_user_token = new ArrayList<String>();
	ArrayList<String> arrayList_profile_pic = new ArrayList<String>();
	ArrayList<String> arrayList_oauth_token_secret = new ArrayList<String>();
	ArrayList<String> arrayList_account_type = new ArrayList<String>();
	/**
	 * Items backing the grid, built from the parallel lists; state 1 marks the checked row and 0
	 * every other row.
	 */
	ArrayList<All_Primary_Accounts> arraylist_primary_account = new ArrayList<All_Primary_Accounts>();
	
	DisplayImageOptions defaultOptions;
	ImageLoader imageLoader;
	
	Adapter_Primary_Accounts adapter_primary_accounts;
	
	DatabaseHelper db;
	
	ProgressDialog pdia;
	
	AlertDialog.Builder alert;
	AlertDialog mAlertDialog;
	ImageView rotate_image;
	
	/**
	 * count numbers rows 1, 2, 3 and on across Facebook accounts, their pages and Twitter accounts
	 * in one sequence; responseCode is set by the cover task.
	 */
	int responseCode,count = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		db = new DatabaseHelper(this);
		pdia = new ProgressDialog(this);
		
		tf = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_path));
		
		// Cache images in memory and on disk; the global ImageLoader is initialised just below
		// with a default configuration.
		defaultOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();
		imageLoader=ImageLoader.getInstance();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		
		// The whole screen lives in this dialog; with both cancel flags off, only Save, Cancel or
		// the end of the activity closes it.
		dialog_primary_account = new Dialog(this);
		dialog_primary_account.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_primary_account.setContentView(R.layout.primary_account);
		dialog_primary_account.setCanceledOnTouchOutside(false);
		dialog_primary_account.setCancelable(false);

		tv_primary_accounts_title = (TextView) dialog_primary_account.findViewById(R.id.tv_primary_accounts_title);
		tv_primary_accounts_sub_title = (TextView) dialog_primary_account.findViewById(R.id.tv_primary_accounts_sub_title);
		iv_gradient_line = (ImageView) dialog_primary_account.findViewById(R.id.iv_gradient_line);
		iv_cancel = (ImageView) dialog_primary_account.findViewById(R.id.iv_cancel);
		iv_save = (ImageView) dialog_primary_account.findViewById(R.id.iv_save);
		layout_social_accounts_details = (LinearLayout) dialog_primary_account.findViewById(R.id.layout_social_accounts_details);
		gv_account_detail = (GridView) dialog_primary_account.findViewById(R.id.gv_account_detail);
		
		tv_primary_accounts_title.setTypeface(tf);
		tv_primary_accounts_sub_title.setTypeface(tf);
		
		// Second dialog holding only a rotating loader image, shown while the cover request runs.
		alert = new AlertDialog.Builder(Primary_Accounts.this);
		
		View frame = LayoutInflater.from(Primary_Accounts.this).inflate(R.layout.rotate_loader,null);
		rotate_image = (ImageView) frame.findViewById(R.id.rotate_image);
		
		alert.setView(frame);
		
		mAlertDialog = alert.create();
		mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mAlertDialog.setCancelable(false);
		mAlertDialog.setCanceledOnTouchOutside(false);
		
		// The rotation starts each time the loader dialog appears, so it spins on every show.
		mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener()
		{
			@Override
			public void onShow(DialogInterface dialog)
			{
				final Animation startRotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
    	    	rotate_image.startAnimation(startRotateAnimation);
			}
		});
		
		// Previously saved choice; both default to "", so nothing starts checked when no primary
		// was ever saved.
		SharedPreferences sp_primary_account = getSharedPreferences("Primary_Account",Context.MODE_PRIVATE);
		type = sp_primary_account.getString("type","");
		primary = sp_primary_account.getString("primary","");
		
		arrayList_id.clear();arrayList_user_id.clear();
		arrayList_email.clear();arrayList_name.clear();
		arrayList_user_token.clear();arrayList_profile_pic.clear();
		arrayList_oauth_token_secret.clear();arraylist_primary_account.clear();
		arrayList_account_type.clear();
		
		Cursor cursor_facebook_data = db.Get_Facebook_Data();
		
		// Facebook row columns: 1 user id, 2 email, 3 name, 4 token, 7 picture; columns 5, 6, 9
		// and 11 hold the page names, tokens, pictures and ids.
		while (cursor_facebook_data.moveToNext()) 
		{
			count = count + 1;
			
			arrayList_id.add(String.valueOf(count));
			arrayList_user_id.add(cursor_facebook_data.getString(1));
			arrayList_email.add(cursor_facebook_data.getString(2));
			arrayList_name.add(cursor_facebook_data.getString(3));
			arrayList_user_token.add(cursor_facebook_data.getString(4));
			arrayList_profile_pic.add(cursor_facebook_data.getString(7));
			// Facebook rows have no OAuth secret, and the empty string keeps the lists aligned.
			arrayList_oauth_token_secret.add("");
			arrayList_account_type.add("facebook");
			
			// Pages are stored as "~"-separated lists alongside the account row
			String[] page = cursor_facebook_data.getString(5).split("~");
			String[] page_token = cursor_facebook_data.getString(6).split("~");
			String[] page_picture = cursor_facebook_data.getString(9).split("~");
			String[] page_id = cursor_facebook_data.getString(11).split("~");
			// Example: column 5 "A~B" adds two page rows, and with one Twitter account after them
			// the ids run 1 to 4; "".split("~") yields one empty piece, which is skipped, and
			// index i also reads the token, picture and id columns, so those need at least as many
			// pieces.
			for (int i = 0; i < page.length; i++) 
			{
				if(!page[i].equals(""))
				{
					count = count + 1;
					
					arrayList_id.add(String.valueOf(count));
					arrayList_user_id.add(page_id[i]);
					// A page inherits its parent account's email, which later keys the cover
					// update.
					arrayList_email.add(cursor_facebook_data.getString(2));
					arrayList_name.add(page[i]);
					arrayList_user_token.add(page_token[i]);
					arrayList_profile_pic.add(page_picture[i]);
					arrayList_oauth_token_secret.add("");
					arrayList_account_type.add("facebook page");
				}
			}
		}
		cursor_facebook_data.close();
		
		Cursor cursor_twitter_data = db.Get_Twitter_Data();
		
		// Twitter row columns: 1 token, 2 secret, 3 name, 4 user id, 5 picture; Twitter rows carry
		// no email.
		while (cursor_twitter_data.moveToNext()) 
		{
			count = count + 1;
			
			arrayList_id.add(String.valueOf(count));
			arrayList_user_id.add(cursor_twitter_data.getString(4));
			arrayList_email.add("");
			arrayList_name.add(cursor_twitter_data.getString(3));
			arrayList_user_token.add(cursor_twitter_data.getString(1));
			arrayList_profile_pic.add(cursor_twitter_data.getString(5));
			arrayList_oauth_token_secret.add(cursor_twitter_data.getString(2));
			arrayList_account_type.add("twitter");
		}
		cursor_twitter_data.close();
		
		// Only the saved primary starts checked: a page or Twitter account by its user id, a
		// Facebook account by its email.
		for (int i = 0; i < arrayList_id.size(); i++) 
		{
			// For a saved page, any row whose user id equals primary is checked whatever its type,
			// while the other types also require the row's type to match.
			if(type.equals("facebook page"))
			{
				if(arrayList_user_id.get(i).equals(primary))
				{
					arraylist_primary_account.add(new All_Primary_Accounts(arrayList_user_id.get(i),arrayList_email.get(i),arrayList_name.get(i),arrayList_user_token.get(i),arrayList_profile_pic.get(i),arrayList_oauth_token_secret.get(i),1,arrayList_account_type.get(i)));
				}
				else
				{
					arraylist_primary_account.add(new All_Primary_Accounts(arrayList_user_id.get(i),arrayList_email.get(i),arrayList_name.get(i),arrayList_user_token.get(i),arrayList_profile_pic.get(i),arrayList_oauth_token_secret.get(i),0,arrayList_account_type.get(i)));
				}
			}
			else
			{
				// Example: type "facebook" and primary "a@x" check the Facebook account with that
				// email, while its pages share the email but have type "facebook page" and stay
				// unchecked.
				if(arrayList_account_type.get(i).equals(type) && (type.equals("facebook") ? arrayList_email : arrayList_user_id).get(i).equals(primary))
				{
					arraylist_primary_account.add(new All_Primary_Accounts(arrayList_user_id.get(i),arrayList_email.get(i),arrayList_name.get(i),arrayList_user_token.get(i),arrayList_profile_pic.get(i),arrayList_oauth_token_secret.get(i),1,arrayList_account_type.get(i)));
				}
				else
				{
					arraylist_primary_account.add(new All_Primary_Accounts(arrayList_user_id.get(i),arrayList_email.get(i),arrayList_name.get(i),arrayList_user_token.get(i),arrayList_profile_pic.get(i),arrayList_oauth_token_secret.get(i),0,arrayList_account_type.get(i)));
				}
			}
		}
		
		adapter_primary_accounts = new Adapter_Primary_Accounts(Primary_Accounts.this, arraylist_primary_account);
        gv_account_detail.setAdapter(adapter_primary_accounts);
        
        gv_account_detail.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				// The tapped row is set to 1 and every other row to 0, so exactly one row stays
				// checked after a tap.
				for (int i = 0; i < arraylist_primary_account.size(); i++) 
				{
					if(position == i)
					{
						arraylist_primary_account.get(i).set_state(1);
						adapter_primary_accounts.notifyDataSetChanged();
						
						// A page keeps its id, token and email for the cover request; the other
						// types need only primary, which is the email for Facebook and the user id
						// for Twitter.
						if(arraylist_primary_account.get(i).getaccount_type().equals("facebook page"))
						{
							selected_act_type = "facebook page";
							user_id = arraylist_primary_account.get(i).get_user_id();
							user_token = arraylist_primary_account.get(i).get_user_token();
							user_email = arraylist_primary_account.get(i).get_email();
							primary = arraylist_primary_account.get(i).get_user_id();
						}
						else if(arraylist_primary_account.get(i).getaccount_type().equals("facebook"))
						{
							selected_act_type = "facebook";
							primary = arraylist_primary_account.get(i).get_email();
						}
						else if(arraylist_primary_account.get(i).getaccount_type().equals("twitter"))
						{
							selected_act_type = "twitter";
							primary = arraylist_primary_account.get(i).get_user_id();
						}
					}
					else
					{
						arraylist_primary_account.get(i).set_state(0);
						adapter_primary_accounts.notifyDataSetChanged();
					}
				}
			}
		});

		iv_save.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{	
				// Before any tap selected_act_type is "", so no branch runs and Save closes
				// without changing the preferences.
				if(selected_act_type.equals("facebook page"))
				{
					// The page choice is written in onPostExecute after the cover request, not
					// here, and the screen closes there once it is saved.
					new get_facebook_page_coverpic().execute();
					// Returning here skips the finish below, so the screen stays open until the
					// task ends.
					return;
				}
				else if(selected_act_type.equals("facebook"))
				{
					SharedPreferences sp_primary_account = getSharedPreferences("Primary_Account",Context.MODE_PRIVATE);
					
					SharedPreferences.Editor edit_primary_account = sp_primary_account.edit();
					// "status" is set to "yes" with type and primary; commit writes synchronously
					// before finish.
					edit_primary_account.putString("status","yes");
					edit_primary_account.putString("type","facebook");
					edit_primary_account.putString("primary",primary);
					edit_primary_account.commit();
				}
				else if(selected_act_type.equals("twitter"))
				{
					SharedPreferences sp_primary_account = getSharedPreferences("Primary_Account",Context.MODE_PRIVATE);
					
					SharedPreferences.Editor edit_primary_account = sp_primary_account.edit();
					edit_primary_account.putString("status","yes");
					edit_primary_account.putString("type","twitter");
					edit_primary_account.putString("primary",primary);
					edit_primary_account.commit();
				}
				
				finish();
			}
		});
		
		iv_cancel.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{	
				// Cancel closes without writing anything, so the saved primary is unchanged.
				finish();
			}
		});
		
		dialog_primary_account.show();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		
		// The action-bar home button goes through onBackPressed, which closes this screen.
		switch (item.getItemId()) 
		{
	        case android.R.id.home:
	            // app icon in action bar clicked; go home
	        	onBackPressed();
	            return true;
	            
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	
	@Override
	protected void onDestroy()
	{
		// the dialog goes with the activity, whichever way it ends
		dialog_primary_account.dismiss();
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		
		finish();
		
	}
	
	/**
	 * Runs the cover request off the main thread, using the user_id and user_token captured by the
	 * grid tap; onPostExecute runs on the UI thread to save the result.
	 */
	public class get_facebook_page_coverpic extends AsyncTask<Void, Object, Void> 
	{
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();

			Log.d("-----------get_facebook_page_coverpic--------------",
					"--------------get_facebook_page_coverpic--------------");

			// Loader dialog stays up until onPostExecute dismisses it.
			mAlertDialog.show();
		}
		
		@Override
		protected Void doInBackground(Void... params) 
		{
			try 
			{
				// Both values are URL-encoded so they form valid path and query parts.
				String usertoken = URLEncoder.encode(user_token, "utf-8");
				String page_id = URLEncoder.encode(user_id, "utf-8");

				// Only the cover field is requested; a reply holding it has the form
				// {"cover":{"source":...}}.
				String url = "https://graph.facebook.com/" + page_id
						+ "?fields=cover&access_token=" + usertoken;

				URL obj = new URL(url);
				HttpURLConnection con = (HttpURLConnection) obj.openConnection();
				con.setRequestMethod("GET");
				con.setRequestProperty("User-Agent", "");
				// getResponseCode sends the request; the code is only logged.
				responseCode = con.getResponseCode();
				System.out.println("\nSending 'GET' request to URL : " + "https://graph.facebook.com/" + page_id + "?fields=cover");
				System.out.println("Response Code : " + responseCode);

				// An error status makes getInputStream throw, which is caught below, leaving
				// cover_pic unchanged.
				BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
				String inputLine;
				StringBuffer response = new StringBuffer();

				while ((inputLine = in.readLine()) != null) 
				{
					response.append(inputLine);
				}
				in.close();
				System.out.println(response.toString());
				
				if(!response.equals(""))
				{
					// Checking for both keys first means a reply without a cover leaves cover_pic
					// unchanged instead of failing in the JSON parse.
					if(response.toString().contains("cover") && response.toString().contains("source"))
					{
						JSONObject json_cover = new JSONObject(response.toString()).getJSONObject("cover");
						
						cover_pic = json_cover.getString("source");
					}
				}

				return null;

			} catch (Exception e) {
				// Any failure is only printed; the task still returns null and onPostExecute still
				// runs.
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);

			try 
			{
				mAlertDialog.dismiss();
				
				// The cover is stored against the page's email, which is its parent Facebook
				// account's email.
				db.Update_Facebook_Coverpic(user_email,cover_pic);
				
				SharedPreferences sp_primary_account = getSharedPreferences("Primary_Account",Context.MODE_PRIVATE);
				
				SharedPreferences.Editor edit_primary_account = sp_primary_account.edit();
				// Written after the cover update inside the same try, so if that update throws,
				// the preference is not written but the screen still closes.
				edit_primary_account.putString("status","yes");
				edit_primary_account.putString("type","facebook page");
				edit_primary_account.putString("primary",primary);
				edit_primary_account.commit();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			// Runs whether or not saving succeeded, ending the activity and, through onDestroy,
			// its dialog.
			finish();
		}
	}
}
