/*
 * Stores linked Facebook and Twitter account details and locally recorded posts and pictures in
 * one SQLite database of four tables, managed through Android's SQLiteOpenHelper. Writer methods
 * get the writable connection on each call and either insert through ContentValues or run
 * parameterized UPDATE and DELETE statements. The two account writers query for an existing row
 * first and update it in place, so an account key written only through them keeps a single row.
 * Reader methods return open Cursors over whole tables or filtered rows, which callers must read
 * and close. Every method shares the helper's one cached connection, which closeDB shuts.
 */
package com.raldera.offshore.postit.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper{

	// All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;
    // Database Name
    private static final String DATABASE_NAME = "POSTit";


    
    // Table Names
    private static final String TABLE_facebook = "facebook";
    private static final String TABLE_twitter = "twitter";
    private static final String TABLE_timeline = "timeline";
    private static final String TABLE_timeline_pic = "timeline_pic";
    
    private static final String LOG = "DatabaseHelper";

    // Common column names
    private static final String KEY_uid = "uid";
    private static final String KEY_id = "id";
    private static final String KEY_code = "code";
    
    private static final String KEY_user_id = "user_id";
    private static final String KEY_email = "email";
    private static final String KEY_name = "name";
    private static final String KEY_usertoken = "usertoken";
    private static final String KEY_page = "page";
    private static final String KEY_page_token = "page_token";
    /**
     * The profile_pic and cover_pic column names are reused by both the facebook and twitter
     * tables.
     */
    private static final String KEY_profile_pic = "profile_pic";
    private static final String KEY_cover_pic = "cover_pic";
    private static final String KEY_page_profile_pic = "page_profile_pic";
    private static final String KEY_page_cover_pic = "page_cover_pic";
    private static final String KEY_page_id = "page_id";
    
    
    private static final String KEY_Oauth_token = "Oauth_token";
    private static final String KEY_Oauth_token_secret = "Oauth_token_secret";
    private static final String KEY_twitter_username = "twitter_username";
    private static final String KEY_twitter_userid = "twitter_userid";
     
    private static final String KEY_user_email = "user_email";
    private static final String KEY_desc = "desc";
    private static final String KEY_posted_pic = "posted_pic";
    private static final String KEY_datetime = "datetime";
    /**
     * The column is named by the string value, "post_on_act_facebook", not by the constant's name,
     * so raw cursor lookups must use the value.
     */
    private static final String KEY_post_on_facebook = "post_on_act_facebook";
    private static final String KEY_post_on_twitter= "post_on_act_twitter";
    private static final String KEY_post_on_facebook_page= "post_on_act_facebook_page";
    
    private static final String KEY_image = "image";
    
    
 // Table Create Statements
    // facebook table create statement
    private static final String CREATE_TABLE_facebook = "CREATE TABLE "
            + TABLE_facebook + "(" + KEY_id + " INTEGER PRIMARY KEY AUTOINCREMENT ,"+KEY_user_id+" TEXT ,"+ KEY_email+" TEXT ,"+KEY_name+" TEXT ,"+KEY_usertoken+" TEXT ,"+KEY_page+" TEXT ,"+KEY_page_token+" TEXT ,"+KEY_profile_pic+" TEXT ,"+KEY_cover_pic+" TEXT ,"+KEY_page_profile_pic+" TEXT ,"+KEY_page_cover_pic+" TEXT ,"+KEY_page_id+" TEXT "+ ")";

    // twitter table create statement
    private static final String CREATE_TABLE_twitter = "CREATE TABLE " + TABLE_twitter
            + "("+KEY_id+" INTEGER PRIMARY KEY AUTOINCREMENT ,"+KEY_Oauth_token+" TEXT ,"+KEY_Oauth_token_secret+" TEXT ,"+ KEY_twitter_username+" TEXT ,"+KEY_twitter_userid+" TEXT ,"+KEY_profile_pic+" TEXT ,"+KEY_cover_pic+" TEXT "+ ")";

  //  Timeline table create statement
    private static final String CREATE_TABLE_timeline = "CREATE TABLE " + TABLE_timeline
            + "("+KEY_id +" INTEGER PRIMARY KEY AUTOINCREMENT ,"+ KEY_user_email +" TEXT ,"+ KEY_desc +" TEXT ,"+ KEY_posted_pic +" TEXT ,"+ KEY_datetime +" TEXT ,"+ KEY_post_on_facebook +" TEXT ,"+ KEY_post_on_twitter +" TEXT ,"+KEY_post_on_facebook_page+" TEXT "+ ")";
    
  //  Timeline_pic table create statement
    private static final String CREATE_TABLE_timeline_pic = "CREATE TABLE " + TABLE_timeline_pic
            + "("+KEY_id +" INTEGER PRIMARY KEY AUTOINCREMENT ,"+ KEY_image +" TEXT ,"+KEY_code +" TEXT "+ ")";

    
    /**
     * No file is opened or created here; SQLiteOpenHelper defers that until the first
     * getWritableDatabase or getReadableDatabase call.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    
    
	/**
	 * Runs only when the database file does not exist yet; the tables have no foreign keys, so
	 * their creation order does not matter.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
        // creating required tables
        db.execSQL(CREATE_TABLE_twitter);
        db.execSQL(CREATE_TABLE_facebook);
        db.execSQL(CREATE_TABLE_timeline);
        db.execSQL(CREATE_TABLE_timeline_pic);
	}

	/**
	 * Keeps no data across versions: all four tables are dropped and recreated empty by reusing
	 * onCreate.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		 // On upgrade drop older tables
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_twitter);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_facebook);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_timeline);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_timeline_pic);

        // Create tables again
        onCreate(db);

	}
	
	
    /**
     * Upserts by twitter_userid: returns 1 when an existing row was updated and 0 when a new row
     * was inserted. The ContentValues built below are used only by the insert branch.
     */
    public long Insert_twitter(String Oauth_token,String Oauth_token_secret,String twitter_username,String twitter_userid,String profile_pic,String cover_pic ) {
    	SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_Oauth_token, Oauth_token);
        values.put(KEY_Oauth_token_secret, Oauth_token_secret);
        values.put(KEY_twitter_username, twitter_username);
        values.put(KEY_twitter_userid, twitter_userid);       
        values.put(KEY_profile_pic, profile_pic);
        values.put(KEY_cover_pic, cover_pic);       


        String query = "SELECT * FROM " + TABLE_twitter
                + " WHERE " + KEY_twitter_userid + "=?";
        Log.d("query", "query->" + query);

        // A null id becomes the text "null" through String.valueOf, so it is looked up as that
        // literal string.
        Cursor c = db.rawQuery(query, new String[] { String.valueOf(twitter_userid) });
        // The cursor is only needed for its row count, and it is closed in both branches before
        // the table is written.
        if (c.getCount() > 0) {
            c.close();
            Log.d("---update_twitter---", "---update_twitter---");
                String up_query = "UPDATE twitter SET "+KEY_Oauth_token+"=?,"+KEY_Oauth_token_secret+"=?,"+
                    		KEY_twitter_username+"=?,"+ KEY_twitter_userid+"=?,"+KEY_profile_pic+"=?,"+KEY_cover_pic+"=?" +
                    		" WHERE "+KEY_twitter_userid+" =?";
                // Arguments follow the placeholder order, with the id passed twice: once for the
                // SET list and once for the WHERE clause, e.g. id "42" rewrites the row whose
                // twitter_userid is "42" and keeps that id.
                db.execSQL(up_query, new Object[] { Oauth_token, Oauth_token_secret, twitter_username, twitter_userid, profile_pic, cover_pic, twitter_userid });
                return 1;
        } else {
            c.close();
            Log.d("---insert_twitter---", "---insert_twitter---");
            db.insert(TABLE_twitter, null, values);
            return 0;
        }
    }
    
    
    /**
     * Upserts by email: returns 1 after updating the row with that email and 0 after inserting a
     * new one, so email acts as the account key.
     */
    public long Insert_facebook(String user_id,String email,String name,String usertoken,String page,String page_token,String profile_pic,String cover_pic,String page_profile_pic,String page_cover_pic,String page_id) {
    	SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_user_id, user_id);
        values.put(KEY_email, email);
        values.put(KEY_name, name);
        values.put(KEY_usertoken, usertoken);
        values.put(KEY_page, page);
        values.put(KEY_page_token, page_token);   
        values.put(KEY_profile_pic, profile_pic);
        values.put(KEY_cover_pic, cover_pic);       
        values.put(KEY_page_profile_pic, page_profile_pic);
        values.put(KEY_page_cover_pic, page_cover_pic);       
        values.put(KEY_page_id, page_id);

        

        String query = "SELECT * FROM " + TABLE_facebook
                + " WHERE " + KEY_email + "=?";
        Log.d("query", "query->" + query);

        Cursor c = db.rawQuery(query, new String[] { String.valueOf(email) });
        if (c.getCount() > 0) {
            c.close();
            Log.d("---update_facebook---", "---update_facebook---");
            String up_query = "UPDATE facebook SET " + KEY_user_id + "=?," +
                    		KEY_name+"=?,"+ KEY_usertoken+"=?,"+KEY_page+"=?,"+KEY_page_token+"=?,"+KEY_profile_pic+"=?,"+KEY_cover_pic+"=?,"+KEY_page_profile_pic+"=?,"+KEY_page_cover_pic+"=?,"+KEY_page_id+"=?" +
                    		" WHERE "+KEY_email+"=?";
                // Email is left out of the SET list because it is the key; its value is passed
                // last, where it fills the WHERE placeholder.
                db.execSQL(up_query, new Object[] { user_id, name, usertoken, page, page_token, profile_pic, cover_pic, page_profile_pic, page_cover_pic, page_id, email });
                	return 1;
        } else {
        	
            c.close();
            Log.d("insert_userinfo", "insert_userinfo->");
            db.insert(TABLE_facebook, null, values);
            return 0;
        }
    }
    
    /**
     * Returns 1 whether or not a row with that email exists, because execSQL reports no
     * affected-row count.
     */
    public long Update_Facebook_Coverpic(String email,String page_cover_pic){
    	SQLiteDatabase db = this.getWritableDatabase();

            String up_query = "UPDATE facebook SET "+KEY_page_cover_pic+"=?" +
                    		" WHERE "+KEY_email+"=?";
                db.execSQL(up_query, new Object[] { page_cover_pic, email });
                	return 1;
        
    }
    
    public long Insert_timeline(String user_email,String desc,String posted_pic,String datetime,String post_on_facebook,String post_on_twitter,String post_on_facebook_page) {
    	SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_user_email, user_email);
        values.put(KEY_desc, desc);
        values.put(KEY_posted_pic, posted_pic);
        values.put(KEY_datetime, datetime);
        values.put(KEY_post_on_facebook, post_on_facebook);
        values.put(KEY_post_on_twitter, post_on_twitter);
        values.put(KEY_post_on_facebook_page, post_on_facebook_page);

        

        // SQLiteDatabase.insert returns the new row's id, or -1 if the insert failed, and that
        // value is passed through unchanged.
        long insertId = db.insert(TABLE_timeline, null, values);
        return insertId;
    }
    
    /**
     * Same contract as Insert_timeline: the new id, or -1 on failure.
     */
    public long Insert_timeline_pic(String image,String code) {
    	SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_image, image);
        values.put(KEY_code, code);

        

        long insertId = db.insert(TABLE_timeline_pic, null, values);
        return insertId;
    }

    /**
     * The returned cursor holds every twitter row; the caller owns it and must close it.
     */
    public Cursor Get_Twitter_Data(){
    	
        SQLiteDatabase db = this.getReadableDatabase();

        String query = "SELECT * FROM " + TABLE_twitter ;
        Log.d("Query", "Query->" + query);
        Cursor c = db.rawQuery(query, null);
		return c;
    	
    }
    
    public Cursor Get_Twitter_Data_by_User_Id(String user_id){
    	
        SQLiteDatabase db = this.getReadableDatabase();

        String query = "SELECT * FROM " + TABLE_twitter + " WHERE " + KEY_twitter_userid + "=?" ;
        Log.d("Query", "Query->" + query);
        // May match several rows, since twitter_userid has no unique constraint in the table
        // definition.
        Cursor c = db.rawQuery(query, new String[] { String.valueOf(user_id) });
		return c;
    	
    }

    public Cursor Get_Facebook_Data(){
    	
        SQLiteDatabase db = this.getReadableDatabase();

        String query = "SELECT * FROM " + TABLE_facebook ;
        Log.e("Query->",query );
        Cursor c = db.rawQuery(query, null);
		return c;
    	
    }
    
    /**
     * Returns zero or more rows; with rows written through Insert_facebook there is at most one
     * per email.
     */
    public Cursor Get_Facebook_Data_by_Email(String email){
    	
        SQLiteDatabase db = this.getReadableDatabase();

        String query = "SELECT * FROM " + TABLE_facebook + " WHERE " + KEY_email + "=?" ;
        Log.e("Query->",query );
        Cursor c = db.rawQuery(query, new String[] { String.valueOf(email) });
		return c;
    	
    }

    public Cursor Get_Facebook_Page_Data_id(String page_id){
    	
        SQLiteDatabase db = this.getReadableDatabase();

        String query ="SELECT * FROM " + TABLE_facebook + " WHERE "+ KEY_page_id+ " like ?";
        Log.e("Query->",query );
        // The id is wrapped in % wildcards, so this is a substring match: "12" would match the
        // stored values "12" and "3120" alike.
        Cursor c = db.rawQuery(query, new String[] { "%" + page_id + "%" });
		return c;
    	
    }

    public Cursor Get_Timeline(){
    	
        SQLiteDatabase db = this.getReadableDatabase();

        // Newest rows come first because AUTOINCREMENT ids only grow.
        String query = "SELECT * FROM " + TABLE_timeline +" ORDER BY "+KEY_id+" DESC";
        Log.e("query->", query);

        Cursor c = db.rawQuery(query, null);
		return c;
    	
    }
    
    public Cursor Get_Timeline_Pic(){
    	
        SQLiteDatabase db = this.getReadableDatabase();

        String query = "SELECT * FROM " + TABLE_timeline_pic ;
        Log.e("query->", query);

        Cursor c = db.rawQuery(query, null);
		return c; 	
    }
    
    public Cursor Get_No_of_Facebook_Account(){
    	
        SQLiteDatabase db = this.getReadableDatabase();

        // Always yields exactly one row whose cnt column holds the count, 0 for an empty table;
        // read it with moveToFirst before getInt.
        String query = "SELECT count("+KEY_id+")as "+"cnt"+" FROM " + TABLE_facebook ;
        Log.e("query->", query);

        Cursor c = db.rawQuery(query, null);
		return c;     	
    }
    
    public Cursor Get_No_of_Twitter_Account(){
    	
        SQLiteDatabase db = this.getReadableDatabase();

        String query = "SELECT count("+KEY_id+")as "+"cnt"+" FROM " + TABLE_twitter ;
        Log.e("query->", query);

        Cursor c = db.rawQuery(query, null);
		return c;    	
    }
    
    public void Delete_Facebook_Account(String email){
    	SQLiteDatabase db = this.getReadableDatabase();
    	// Removes every row with this email; nothing happens if none match.
    	db.execSQL("DELETE FROM " + TABLE_facebook + " where " + KEY_email + "=?", new Object[] { email });

    }
    
    /**
     * Overwrites the page, page_token, page_profile_pic and page_id columns of the row with this
     * email using the given values; page_cover_pic and the account columns stay unchanged.
     */
    public void Delete_Facebook_Page(String email,String page_id,String page_pic,String page,String page_token){
    	SQLiteDatabase db = this.getWritableDatabase();

    	
    	String up_query = "UPDATE facebook SET "+KEY_page+"=?,"+KEY_page_token+"=?,"+KEY_page_profile_pic+"=?,"+KEY_page_id+"=?" +
        		" WHERE "+KEY_email+"=?";
                db.execSQL(up_query, new Object[] { page, page_token, page_pic, page_id, email });
    
    }
    
    public void Delete_Twitter_Account(String user_id){
    	SQLiteDatabase db = this.getReadableDatabase();
    	db.execSQL("DELETE FROM " + TABLE_twitter + " where " + KEY_twitter_userid + "=?", new Object[] { user_id });

    }
    
    /**
     * Empties all four tables but keeps their schema; AUTOINCREMENT counters are not reset, so
     * rows added later get ids above the deleted ones.
     */
    public void Delete_All_Tables(){
    	SQLiteDatabase db = this.getReadableDatabase();
    	
    	db.delete(TABLE_twitter,null,null);
    	db.delete(TABLE_facebook,null,null);
    	db.delete(TABLE_timeline,null,null);
    	db.delete(TABLE_timeline_pic,null,null);

    }

    // closing database
    public void closeDB() {
        // Gets the helper's cached connection, opening it if needed, and closes it; any later
        // helper call opens a fresh connection.
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null && db.isOpen())
            db.close();
    }
    
}
