/*
 * Lets the user post one edited image to several social accounts at once. onCreate reads a file
 * path from the intent extras, stamps a watermark on the image, writes it to a fixed JPEG file and
 * fills a grid with Facebook accounts and their pages and Twitter accounts from the database, plus
 * fixed Instagram and Camera Roll entries. Tapping Instagram or Camera Roll acts at once; other
 * entries toggle a selected state. The post tap copies the selected entries into parallel lists
 * that post_on_social_accounts walks to send Graph API requests or start twitter4j tasks, then it
 * records a timeline row and, after a delay, shows an interstitial ad. The watermarked bitmap, the
 * saved file and the trimmed description are fields that every posting path reads.
 */
package com.raldera.offshore.postit.Image_Editor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.raldera.offshore.postit.Adapters.Adapter_Accounts;
import com.raldera.offshore.postit.Adapters.All_Accounts;
import com.raldera.offshore.postit.MenuActivity;
import com.raldera.offshore.postit.R;
import com.raldera.offshore.postit.utils.ConnectionDetector;
import com.raldera.offshore.postit.utils.DatabaseHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.conf.ConfigurationBuilder;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * The screen state lives in fields shared by onCreate, the click listeners, the posting methods
 * and the inner Twitter task.
 */
public class Share_Image extends Activity {
	ImageView iv_image_to_be_uploaded;
	ImageView rotate_image;
	ImageView iv_title_bar_left_menu;
	EditText et_text_upload;
	TextView tv_post_image;
	TextView tv_text_note;
	LinearLayout layout_accounts;
	GridView gv_accounts;
	DonutProgress progress_text_characters;

	/**
	 * Last text length shown on the progress ring; it follows the text upward only while the
	 * length is at most 140.
	 */
	int total_charachter = 0;
	String type = "";
	String primary = "";

	/**
	 * Parallel lists, one element per grid entry: index i in every list describes the same
	 * account, so they must be appended together.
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
	 * Grid model built from the parallel lists; each entry's state is 0 (not selected) or 1
	 * (selected).
	 */
	ArrayList<All_Accounts> arraylist_all_account_list = new ArrayList<All_Accounts>();
	Adapter_Accounts adapter_all_accounts;

	Typeface tf;
	DatabaseHelper db;
	ConnectionDetector cd;
	DisplayImageOptions defaultOptions;
	ImageLoader imageLoader;
	PhotoViewAttacher photoViewAttacher;
	File image_file;
	AlertDialog.Builder alert;
	AlertDialog mAlertDialog;
	/**
	 * Parallel lists of the selected accounts, rebuilt on each post tap and read by
	 * post_on_social_accounts by shared index.
	 */
	ArrayList<String> arrayList_post_total = new ArrayList<String>();
	ArrayList<String> arrayList_post_user_token = new ArrayList<String>();
	ArrayList<String> arrayList_post_user_secret = new ArrayList<String>();
	ArrayList<String> arrayList_post_user_email = new ArrayList<String>();
	ArrayList<String> arrayList_post_facebook_twitter_user_id = new ArrayList<String>();
	ArrayList<String> arrayList_post_facebook_twitter_account_type = new ArrayList<String>();

	String access_token = "";
	String access_token_secret = "";
	/**
	 * The bitmap every destination uploads or saves; set once in onCreate.
	 */
	Bitmap image_with_watermark;
	/**
	 * "~"-joined lists of the targets of one post, stored in the timeline row.
	 */
	String post_on_facebook = "";
	String post_on_facebook_page = "";
	String post_on_twitter = "";
	String user_id = "";
	String description = "";
	/**
	 * Running 1-based id given to each grid entry in the order it is added.
	 */
	int count = 0;
	/**
	 * Counts selected accounts over every post tap of this activity; only the size of
	 * arrayList_post_total, not its values, drives the posting loop.
	 */
	int total = 0;
	Bundle extras;
	Uri editedImageUri;
	/**
	 * Sub-folder of the public Pictures directory used by the Camera Roll entry.
	 */
	String appDirectoryName = "POSTit";
	String android_id = "";
	String deviceId = "";
	AdRequest adRequest;
	private InterstitialAd interstitial;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Facebook SDK is initialised before any AccessToken or GraphRequest is built.
		FacebookSdk.sdkInitialize(getApplicationContext());
		defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).build();
		imageLoader = ImageLoader.getInstance();
		// init configures the shared ImageLoader singleton with default settings for this context.
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));
		tf = Typeface.createFromAsset(getAssets(),
				getResources().getString(R.string.font_path));
		db = new DatabaseHelper(this);
		cd = new ConnectionDetector(this);
		setContentView(R.layout.share_image);
		iv_image_to_be_uploaded = (ImageView) findViewById(R.id.iv_image_to_be_uploaded);
		iv_title_bar_left_menu = (ImageView) findViewById(R.id.iv_title_bar_left_menu);
		et_text_upload = (EditText) findViewById(R.id.et_text_upload);
		tv_post_image = (TextView) findViewById(R.id.tv_post_image);
		tv_text_note = (TextView) findViewById(R.id.tv_text_note);
		layout_accounts = (LinearLayout) findViewById(R.id.layout_accounts);
		gv_accounts = (GridView) findViewById(R.id.gv_accounts);
		progress_text_characters = (DonutProgress) findViewById(R.id.progress_text_characters);

		// One loader dialog is built here and shown again on every post tap.
		alert = new AlertDialog.Builder(Share_Image.this);
		View mView = LayoutInflater.from(Share_Image.this).inflate(
				R.layout.rotate_loader, null);
		rotate_image = (ImageView) mView.findViewById(R.id.rotate_image);
		alert.setView(mView);
		mAlertDialog = alert.create();
		mAlertDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// The loader cannot be dismissed by the user; only the delayed runnable in
		// post_on_social_accounts, or the post tap when offline, dismisses it.
		mAlertDialog.setCancelable(false);
		mAlertDialog.setCanceledOnTouchOutside(false);
		// The rotation restarts each time the dialog is shown, so a reused dialog still spins.
		mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				Animation animRotate = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.rotate);
				rotate_image.startAnimation(animRotate);
			}
		});

		tv_post_image.setTypeface(tf);
		tv_text_note.setTypeface(tf);

		// --------------Interstitial AD---------------------------------
		interstitial = new InterstitialAd(Share_Image.this);
		interstitial.setAdUnitId(getResources().getString(
				R.string.intertitial_ad));
		// The ring starts at zero with an empty suffix; every later update clears the suffix
		// again.
		progress_text_characters.setProgress(0);
		progress_text_characters.setSuffixText("");

		// When the test_add resource is "1", the emulator and this device are added as ad test
		// devices; the device id is the uppercase MD5 hex of ANDROID_ID, the form the ads library
		// uses for test devices.
		if (getResources().getString(R.string.test_add).equals("1")) {
			android_id = Settings.Secure.getString(getContentResolver(),
					Settings.Secure.ANDROID_ID);
			deviceId = md5(android_id).toUpperCase();

			adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice(deviceId).build();
		} else {
			adRequest = new AdRequest.Builder().build();
		}
		extras = getIntent().getExtras();
		String child = "file://" + extras.getString("editedImageUri");
		editedImageUri = Uri.parse(child);
		try {
			// Decodes the full-size edited image; the watermark is drawn on a copy, not on this
			// bitmap.
			Bitmap bitmap_1 = MediaStore.Images.Media.getBitmap(
					getContentResolver(), editedImageUri);
			image_with_watermark = addWatermark(getResources(), bitmap_1);
			// savebitmap sets image_file, which the image click, the Instagram share and the
			// thumbnail step all read. If loading or watermarking throws, image_file and
			// image_with_watermark stay null, so the screen closes: there is nothing to post.
			savebitmap(image_with_watermark);
			iv_image_to_be_uploaded.setImageBitmap(image_with_watermark);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Error!! Please try again.", Toast.LENGTH_SHORT).show();
			finish();
		}
		SharedPreferences sp_primary_account = getSharedPreferences(
				"Primary_Account", Context.MODE_PRIVATE);
		type = sp_primary_account.getString("type", "");
		primary = sp_primary_account.getString("primary", "");

		// The lists are cleared before they are filled so all of them stay the same length.
		arrayList_id.clear();
		arrayList_user_id.clear();
		arrayList_email.clear();
		arrayList_name.clear();
		arrayList_user_token.clear();
		arrayList_profile_pic.clear();
		arrayList_oauth_token_secret.clear();
		arraylist_all_account_list.clear();
		arrayList_account_type.clear();

		// Facebook columns used: 1 user id, 2 email, 3 name, 4 token, 7 picture, and 5, 6, 9, 11
		// for page names, tokens, pictures and ids.
		Cursor cursor_facebook_data = db.Get_Facebook_Data();
		while (cursor_facebook_data.moveToNext()) {
			count++;
			arrayList_id.add(String.valueOf(count));
			arrayList_user_id.add(cursor_facebook_data.getString(1));
			arrayList_email.add(cursor_facebook_data.getString(2));
			arrayList_name.add(cursor_facebook_data.getString(3));
			arrayList_user_token.add(cursor_facebook_data.getString(4));
			arrayList_profile_pic.add(cursor_facebook_data.getString(7));
			arrayList_oauth_token_secret.add("");
			arrayList_account_type.add("facebook");

			// Pages of the account are stored as "~"-separated lists
			String page[] = cursor_facebook_data.getString(5).split("~");
			String page_token[] = cursor_facebook_data.getString(6)
					.split("~");
			String page_picture[] = cursor_facebook_data.getString(9)
					.split("~");
			String page_id[] = cursor_facebook_data.getString(11).split(
					"~");
			for (int i = 0; i < page.length; i++) {
				if (!page[i].equals("")) {
					Log.d("page_name", "page_name->" + page[i]);
					Log.d("page_picture", "page_picture->" + page_picture[i]);
					Log.d("page_id", "page_id->" + page_id[i]);
					count++;
					arrayList_id.add(String.valueOf(count));
					arrayList_user_id.add(page_id[i]);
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

		// Twitter columns used: 1 token, 2 token secret, 3 name, 4 user id, 5 picture; Twitter
		// entries have no email.
		Cursor cursor_twitter_data = db.Get_Twitter_Data();
		while (cursor_twitter_data.moveToNext()) {
			count++;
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

		// Instagram and Camera Roll are always the last two entries. Example: one Facebook account
		// with two pages and one Twitter account give ids 1 to 3 for Facebook, 4 for Twitter, 5
		// for Instagram and 6 for Camera Roll.
		count++;
		arrayList_id.add(String.valueOf(count));
		arrayList_user_id.add("Instagram");
		arrayList_email.add("Instagram");
		arrayList_name.add("Instagram");
		arrayList_user_token.add("Instagram");
		arrayList_profile_pic.add("instagram");
		arrayList_oauth_token_secret.add("Instagram");
		arrayList_account_type.add("instagram");

		count++;
		arrayList_id.add(String.valueOf(count));
		arrayList_user_id.add("Camera Roll");
		arrayList_email.add("Camera Roll");
		arrayList_name.add("Camera Roll");
		arrayList_user_token.add("Camera Roll");
		arrayList_profile_pic.add("Camera Roll");
		arrayList_oauth_token_secret.add("Camera Roll");
		arrayList_account_type.add("camera roll");

		// Each entry starts with state 0, so nothing is selected when the screen opens.
		for (int i = 0; i < arrayList_id.size(); i++) {
			arraylist_all_account_list
					.add(new All_Accounts(arrayList_user_id.get(i),
							arrayList_email.get(i), arrayList_name.get(i),
							arrayList_user_token.get(i), "", "",
							arrayList_profile_pic.get(i), "", "",
							arrayList_oauth_token_secret.get(i), 0,
							arrayList_account_type.get(i)));

		}

		adapter_all_accounts = new Adapter_Accounts(Share_Image.this,
				arraylist_all_account_list);
		gv_accounts.setAdapter(adapter_all_accounts);

		// --------------------Click Listner--------------------------

		iv_title_bar_left_menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		iv_image_to_be_uploaded.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i_image_view = new Intent(Share_Image.this,
						Image_Viewer.class);
				// image_file is the watermarked JPEG written by savebitmap, not the incoming path.
				i_image_view.putExtra("image_uri", image_file.toString());
				startActivity(i_image_view);

			}
		});

		gv_accounts.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
									long id) {
				// Instagram and Camera Roll run at once and never change state, so the post tap
				// can only ever see Facebook, page and Twitter entries as selected.
				if (arraylist_all_account_list.get(position).getaccount_type()
						.equals("instagram")) {
					try {
						Intent share = new Intent(Intent.ACTION_SEND);
						// The share is limited to the Instagram package; if no activity accepts
						// it, startActivity throws and the catch only prints the error.
						share.setType("image");
						share.putExtra(Intent.EXTRA_STREAM, image_file);
						share.putExtra(Intent.EXTRA_TITLE, "POST it");
						share.setPackage("com.instagram.android");
						startActivity(share);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (arraylist_all_account_list.get(position)
						.getaccount_type().equals("camera roll")) {
					try {
						// The POSTit folder is created when it is missing; both branches then save
						// a new timestamped copy.
						File mediaStorageDir = new File(
								Environment
										.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
								appDirectoryName);

						if (!mediaStorageDir.exists()) {

							mediaStorageDir.mkdirs();
							savebitmap_gallery(image_with_watermark);
						} else {
							savebitmap_gallery(image_with_watermark);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					// Other entries toggle between 0 and 1, and notifyDataSetChanged redraws the
					// grid to show the new state.
					if (arraylist_all_account_list.get(position).getState() == 0) {
						arraylist_all_account_list.get(position).set_state(1);
						adapter_all_accounts.notifyDataSetChanged();
					} else {
						arraylist_all_account_list.get(position).set_state(0);
						adapter_all_accounts.notifyDataSetChanged();
					}
				}
			}
		});

		// -------------------Text Watchar---------------------------
		et_text_upload.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Growing text updates the ring only while the length is 140 or less; shrinking
				// text always updates it. Example: typing a 141st character leaves the ring at
				// 140, and deleting back to 139 moves it to 139.
				if (total_charachter < s.length()) {
					if (s.length() <= 140) {
						total_charachter = s.length();
						progress_text_characters.setProgress(total_charachter);
						progress_text_characters.setSuffixText("");
					}

				} else if (total_charachter > s.length()) {
					total_charachter = s.length();
					progress_text_characters.setProgress(total_charachter);
					progress_text_characters.setSuffixText("");
				}

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		tv_post_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The loader is shown before the checks, so the offline branch below must close it
				// again.
				mAlertDialog.show();
				// The trimmed text becomes both the Facebook caption and the tweet text.
				description = et_text_upload.getText().toString().trim();
				arrayList_post_total.clear();
				arrayList_post_user_token.clear();
				arrayList_post_user_secret.clear();
				arrayList_post_user_email.clear();
				arrayList_post_facebook_twitter_user_id.clear();
				arrayList_post_facebook_twitter_account_type.clear();
				post_on_facebook = "";
				post_on_facebook_page = "";
				post_on_twitter = "";
				// Each selected entry appends one element to all six lists. Facebook and page
				// entries carry an empty secret and Twitter entries an empty email, which keeps
				// the indexes aligned.
				for (int i = 0; i < arraylist_all_account_list.size(); i++) {
					if (arraylist_all_account_list.get(i).getState() == 1) {
						total++;
						if (arraylist_all_account_list.get(i).getaccount_type()
								.equals("facebook")) {
							arrayList_post_total.add(String.valueOf(total));
							arrayList_post_user_token.add(arraylist_all_account_list
									.get(i).get_user_token());
							arrayList_post_user_secret.add("");
							arrayList_post_user_email.add(arraylist_all_account_list
									.get(i).get_email());
							arrayList_post_facebook_twitter_user_id
									.add(arraylist_all_account_list.get(i)
											.get_user_id());
							arrayList_post_facebook_twitter_account_type
									.add(arraylist_all_account_list.get(i)
											.getaccount_type());
						} else if (arraylist_all_account_list.get(i)
								.getaccount_type().equals("facebook page")) {
							arrayList_post_total.add(String.valueOf(total));
							arrayList_post_user_token.add(arraylist_all_account_list
									.get(i).get_user_token());
							arrayList_post_user_secret.add("");
							arrayList_post_user_email.add(arraylist_all_account_list
									.get(i).get_email());
							arrayList_post_facebook_twitter_user_id
									.add(arraylist_all_account_list.get(i)
											.get_user_id());
							arrayList_post_facebook_twitter_account_type
									.add(arraylist_all_account_list.get(i)
											.getaccount_type());
						} else if (arraylist_all_account_list.get(i)
								.getaccount_type().equals("twitter")) {
							arrayList_post_total.add(String.valueOf(total));
							arrayList_post_user_token.add(arraylist_all_account_list
									.get(i).get_user_token());
							arrayList_post_user_secret
									.add(arraylist_all_account_list.get(i)
											.get_oauth_token_secret());
							arrayList_post_user_email.add("");
							arrayList_post_facebook_twitter_user_id
									.add(arraylist_all_account_list.get(i)
											.get_user_id());
							arrayList_post_facebook_twitter_account_type
									.add(arraylist_all_account_list.get(i)
											.getaccount_type());
						}
					}
				}
				// With no connection the loader that was just shown closes again.
				if (!cd.isConnectingToInternet()) {
					mAlertDialog.dismiss();
					Toast.makeText(getApplicationContext(),
							"No internet connection!", Toast.LENGTH_SHORT)
							.show();
				} else {
					post_on_social_accounts();
				}

			}

		});

	} // OnCreate end

	/**
	 * For each selected account the method starts an asynchronous post, so the loop ends before
	 * any post finishes; it then joins the targets into "~" lists, makes a thumbnail of the saved
	 * JPEG, inserts one timeline row and schedules the loader's dismissal and the ad.
	 */
	public void post_on_social_accounts() {
		for (int i = 0; i < arrayList_post_total.size(); i++) {
			if (arrayList_post_facebook_twitter_account_type.get(i).equals(
					"facebook")) {
				post_on_facebook(arrayList_post_user_token.get(i),
						arrayList_post_user_email.get(i));
			} else if (arrayList_post_facebook_twitter_account_type.get(i)
					.equals("facebook page")) {
				post_on_facebook_page(arrayList_post_user_token.get(i),
						arrayList_post_user_email.get(i),
						arrayList_post_facebook_twitter_user_id.get(i));
			} else if (arrayList_post_facebook_twitter_account_type.get(i)
					.equals("twitter")) {
				// A separate task per Twitter account; each one reads the shared description and
				// watermarked bitmap when it runs.
				new updateTwitterStatus(arrayList_post_user_token.get(i),
						arrayList_post_user_secret.get(i),
						arrayList_post_facebook_twitter_user_id.get(i))
						.execute();
			}
			// Build "~"-separated lists of the accounts posted to
			if (arrayList_post_facebook_twitter_account_type.get(i).equals(
					"facebook")) {
				// Facebook users are recorded by email, while pages and Twitter accounts are
				// recorded by id. Example: two selected Twitter ids x and y give "x~y".
				if (post_on_facebook.equals("")) {
					post_on_facebook = arrayList_post_user_email.get(i);
				} else {
					post_on_facebook = post_on_facebook + "~"
							+ arrayList_post_user_email.get(i);
				}
			} else if (arrayList_post_facebook_twitter_account_type.get(i)
					.equals("facebook page")) {
				if (post_on_facebook_page.equals("")) {
					post_on_facebook_page = arrayList_post_facebook_twitter_user_id
							.get(i);
				} else {
					post_on_facebook_page = post_on_facebook_page + "~"
							+ arrayList_post_facebook_twitter_user_id.get(i);
				}
			} else if (arrayList_post_facebook_twitter_account_type.get(i)
					.equals("twitter")) {
				if (post_on_twitter.equals("")) {
					post_on_twitter = arrayList_post_facebook_twitter_user_id
							.get(i);
				} else {
					post_on_twitter = post_on_twitter + "~"
							+ arrayList_post_facebook_twitter_user_id.get(i);
				}
			}
		}

		// The thumbnail is decoded from the saved JPEG file rather than from the bitmap in memory.
		Uri imageUri = Uri.fromFile(image_file);
		Bitmap photo = getThumbnail_Preview(imageUri);
		File file_thumbnail = null;
		try {
			file_thumbnail = saveThumbnail(photo);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// A thumbnail that could not be saved leaves the row without a picture.
		db.Insert_timeline("user_email", description, file_thumbnail == null ? "" : file_thumbnail.getPath(),
				Current_DateTime(), post_on_facebook, post_on_twitter,
				post_on_facebook_page);
		// The 2000 ms delay is fixed and is not tied to the completion of the posts started above.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mAlertDialog.dismiss();
				// The ad is requested after the loader closes; it is shown once it loads, and
				// closing it opens MenuActivity.
				interstitial.loadAd(adRequest);
				interstitial.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						if (interstitial.isLoaded()) {
							interstitial.show();
						}
					}

					@Override
					public void onAdClosed() {
						super.onAdClosed();
						Intent intent = new Intent(getApplicationContext(),
								MenuActivity.class);
						startActivity(intent);
					}
				});
			}
		}, 2000);

	}

	/**
	 * Posts the watermarked image as a JPEG at quality 100 in the "source" field, with the
	 * description as caption, to the token owner's photos edge. The email fills the user id
	 * position of the AccessToken, and the Graph response is only logged.
	 */
	public void post_on_facebook(String user_access_token, String user_email) {
		Log.d("-----------post_on_facebook-----------",
				"-----------post_on_facebook-----------");

		AccessToken userOneToken = new AccessToken(user_access_token,
				"YOUR_FACEBOOK_APP_ID", user_email, Arrays.asList(
				"publish_actions", "manage_pages", "publish_pages"),
				null, null, null, null);

		Bundle params = new Bundle();
		try {
			MediaStore.Images.Media.getBitmap(
					getContentResolver(), editedImageUri);
			// If compressing throws, the request still goes out without the "source" bytes.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			image_with_watermark.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			byte[] data = baos.toByteArray();
			params.putByteArray("source", data);
			params.putString("caption", description);

		} catch (Exception e) {
			e.printStackTrace();
		}
		GraphRequest request_post_image = new GraphRequest(userOneToken,
				"/me/photos", params, HttpMethod.POST, new GraphRequest.Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				Log.d("image_post_response", "image_post_response->"
						+ response);
			}
		});
		request_post_image.executeAsync();
	}

	/**
	 * Same upload as post_on_facebook but sent to the page's own photos edge, using the page token
	 * stored for that grid entry.
	 */
	public void post_on_facebook_page(String user_access_token,
									  String user_email, String page_id) {

		Log.d("-----------post_on_facebook_page-----------",
				"-----------post_on_facebook_page-----------");

		AccessToken userOneToken_page = new AccessToken(user_access_token,
				"YOUR_FACEBOOK_APP_ID", user_email, Arrays.asList(
				"publish_actions", "manage_pages", "publish_pages"),
				null, null, null, null);

		Bundle params = new Bundle();
		try {
			MediaStore.Images.Media.getBitmap(
					getContentResolver(), editedImageUri);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			image_with_watermark.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			byte[] data = baos.toByteArray();
			params.putByteArray("source", data);
			params.putString("caption", description);
		} catch (Exception e) {
			e.printStackTrace();
		}
		GraphRequest request_post_image = new GraphRequest(userOneToken_page,
				"/" + page_id + "/photos", params, HttpMethod.POST, new GraphRequest.Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				Log.d("page_post_success", "page_post_success->" + response);
			}
		});
		request_post_image.executeAsync();
	}

	/**
	 * Copies source into a new ARGB_8888 bitmap of the same size and draws the watermark resource
	 * over it; source itself is left unchanged. The watermark is scaled so its height is 5% of the
	 * image height.
	 */
	public static Bitmap addWatermark(Resources res, Bitmap source) {
		int w, h;

		w = source.getWidth();
		h = source.getHeight();

		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG
				| Paint.DITHER_FLAG);

		Canvas c = new Canvas(bmp);
		c.drawBitmap(source, 0, 0, paint);

		Bitmap watermark;
		watermark = BitmapFactory.decodeResource(res, R.drawable.posit_watermark);

		// Watermark is scaled to 5% of the image height and placed bottom-right
		float scale = (float) (h * 0.05 / watermark.getHeight());
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);

		// Starting the rect at -10 makes the mapped width and height 10 scaled pixels larger than
		// the watermark, which leaves that gap at the right and bottom edges. Example: a 2000 px
		// tall image and a 400x200 watermark give scale 0.5 and a width of 205, so the mark spans
		// w-205 to w-5.
		RectF r = new RectF(-10, -10, watermark.getWidth(),
				watermark.getHeight());
		matrix.mapRect(r);

		matrix.postTranslate(w - r.width(), h - r.height());

		c.drawBitmap(watermark, matrix, paint);
		// Only the decoded watermark is recycled; the caller still owns source.
		watermark.recycle();

		return bmp;
	}

	/**
	 * Timestamp for the timeline row: day, short month name, year and 12-hour time with an AM/PM
	 * marker, in the device locale.
	 */
	private String Current_DateTime() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mmaa", Locale.getDefault());
		Date date = new Date();
		return dateFormat.format(date);
	}

	/**
	 * Writes the bitmap as a JPEG at quality 60 to one fixed absolute path, so each call replaces
	 * the previous file, and sets image_file as a side effect. An IOException (for example when
	 * the folder is missing) reaches the caller.
	 */
	public File savebitmap(Bitmap bmp) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 60, bytes);

		image_file = new File("/data/user/0/com.raldera.offshore.postit/app_PostIt/postit.jpg");
		image_file.createNewFile();
		// write the bytes in file
		FileOutputStream fo = new FileOutputStream(image_file);
		fo.write(bytes.toByteArray());

		// remember close de FileOutput
		fo.close();
		return image_file;
	}

	/**
	 * Saves a JPEG at quality 60 under Pictures/POSTit with a millisecond timestamp in the name;
	 * the caller creates the folder first.
	 */
	public File savebitmap_gallery(Bitmap bmp) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 60, bytes);

		long ms = System.currentTimeMillis();
		String file_name = "Postit" + String.valueOf(ms) + ".jpg";
		File mediaFile = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				appDirectoryName + "/" + file_name);
		mediaFile.createNewFile();
		// write the bytes in file
		FileOutputStream fo = new FileOutputStream(mediaFile);
		fo.write(bytes.toByteArray());

		// remember close de FileOutput
		fo.close();
		return mediaFile;
	}

	/**
	 * Two-pass decode: the first pass reads only the dimensions, and the second samples the image
	 * down so the longer side lands near 64 px. Returns null when the file cannot be decoded.
	 */
	Bitmap getThumbnail_Preview(Uri uri) {
		File image = new File(uri.getPath());

		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(image.getPath(), bounds);
		if ((bounds.outWidth == -1) || (bounds.outHeight == -1))
			return null;

		int originalSize = (bounds.outHeight > bounds.outWidth) ? bounds.outHeight
				: bounds.outWidth;

		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The decoder rounds inSampleSize down to a power of two. Example: a 3000 px side gives
		// 46, used as 32, so about 94 px; sides under 128 give 0 or 1 and decode at full size.
		opts.inSampleSize = originalSize / 64;
		return BitmapFactory.decodeFile(image.getPath(), opts);
	}

	/**
	 * Writes the thumbnail as a JPEG at quality 60 with a timestamped name in the same fixed
	 * folder as savebitmap.
	 */
	public File saveThumbnail(Bitmap bmp) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 60, bytes);

		long ms = System.currentTimeMillis();
		String file_name = "Postit" + String.valueOf(ms) + ".jpg";
		File f = new File("/data/user/0/com.raldera.offshore.postit/app_PostIt/", file_name);
		f.createNewFile();
		// write the bytes in file
		FileOutputStream fo = new FileOutputStream(f);
		fo.write(bytes.toByteArray());

		// remember close de FileOutput
		fo.close();
		return f;
	}

	/**
	 * Returns the MD5 of the platform-encoded string as 32 lowercase hex digits, or an empty
	 * string when MD5 is unavailable.
	 */
	public static final String md5(final String s) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				// Pads single-digit bytes: 0x0A gives "a", which becomes "0a", so every byte adds
				// exactly two characters.
				while (h.length() < 2) {
					h = "0" + h;
				}
				hexString.append(h);
			}
			return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
		}
		return "";
	}

	/**
	 * Posts one tweet per instance on a background thread, because updateStatus makes a network
	 * call that cannot run on the main thread; the execute arguments are not used.
	 */
	class updateTwitterStatus extends AsyncTask<String, String, Void> {

		String twitter_access_token = "";
		String twitter_access_token_secret = "";
		String twitter_id = "";

		updateTwitterStatus(String a_token, String a_token_secret, String t_id) {
			twitter_access_token = a_token;
			twitter_access_token_secret = a_token_secret;
			twitter_id = t_id;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Posts the description with the watermarked image to Twitter.
		 */
		@Override
		protected Void doInBackground(String... args) {

			String status = description;
			try {
				ConfigurationBuilder builder = new ConfigurationBuilder();
				// The app's consumer key and secret come from string resources; the user's token
				// pair comes from the grid entry.
				builder.setOAuthConsumerKey(getString(R.string.twitter_consumer_key));
				builder.setOAuthConsumerSecret(getString(R.string.twitter_consumer_secret));

				// Access Token
				String access_token = twitter_access_token;
				// Access Token Secret
				String access_token_secret = twitter_access_token_secret;

				twitter4j.auth.AccessToken accessToken = new twitter4j.auth.AccessToken(
						access_token, access_token_secret);
				Twitter twitter = new TwitterFactory(builder.build())
						.getInstance(accessToken);

				// Update status
				StatusUpdate statusUpdate = new StatusUpdate(status);
				try {
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					// The image is attached as PNG bytes; PNG ignores the quality value. If this
					// step fails, the status is still sent as text only.
					image_with_watermark
							.compress(Bitmap.CompressFormat.PNG, 100, bos);
					byte[] bitmapdata = bos.toByteArray();
					ByteArrayInputStream bs = new ByteArrayInputStream(
							bitmapdata);
					statusUpdate.setMedia("test.jpg", bs);
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				// Blocking call; a TwitterException is only logged, and nothing reports the result
				// back to the screen.
				twitter.updateStatus(statusUpdate);

			} catch (TwitterException e) {
				Log.d("Failed to post!", e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
		}
	}
}
