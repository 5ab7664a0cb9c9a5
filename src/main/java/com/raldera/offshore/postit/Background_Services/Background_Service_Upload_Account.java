/*
 * onStartCommand hands the work to a new thread. That thread reads both account tables through
 * DatabaseHelper, flattens each with join, adds the user_id from the User_Detail preferences and
 * POSTs the three fields as a form. stopSelf runs once the attempt ends, whether it succeeded or
 * not.
 */
package com.raldera.offshore.postit.Background_Services;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.util.Log;

import com.raldera.offshore.postit.R;
import com.raldera.offshore.postit.utils.DatabaseHelper;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends the linked Facebook and Twitter accounts to the backend's android_userdata, in the format
 * Login's check_account reads back: accounts joined by "~`~", the fields of one by "`~`", in the
 * tables' column order. Runs off the main thread, then stops itself.
 */
public class Background_Service_Upload_Account extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload_accounts();
                stopSelf();
            }
        }).start();
        // If the process dies mid-upload, the system does not restart the service on its own.
        return START_NOT_STICKY;
    }

    private void upload_accounts() {
        DatabaseHelper db = new DatabaseHelper(this);
        // Facebook rows carry 11 fields and Twitter rows 6, counted after the id column; these
        // counts must match the tables' columns.
        String facebookdata = join(db.Get_Facebook_Data(), 11);
        String twitterdata = join(db.Get_Twitter_Data(), 6);
        // With no stored id, an empty string is sent.
        String user_id = getSharedPreferences("User_Detail", MODE_PRIVATE).getString("user_id", "");
        try {
            URL url = new URL(getResources().getString(R.string.url) + "android_userdata?");
            String param =
                    "p_userid=" + URLEncoder.encode(user_id, "UTF-8") +
                            "&p_facebookdata=" + URLEncoder.encode(facebookdata, "UTF-8") +
                            "&p_twitterdata=" + URLEncoder.encode(twitterdata, "UTF-8");

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            // Fixed-length mode needs the exact body size. URL-encoded text is plain ASCII, so the
            // character count equals the bytes the PrintWriter writes.
            conn.setFixedLengthStreamingMode(param.getBytes().length);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            PrintWriter out = new PrintWriter(conn.getOutputStream());
            out.print(param);
            out.close();
            // Reading the response code completes the request. A non-2xx code is only logged,
            // exceptions are printed, and nothing is retried.
            Log.d("upload_account", "upload_account->" + conn.getResponseCode());
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Columns 1..fields of every row (column 0 is the local id); a missing value is sent empty.
     */
    private static String join(Cursor cursor, int fields) {
        StringBuilder data = new StringBuilder();
        // Two rows "a","b" and "c","d" with fields 2 give "a`~`b~`~`c`~`d". An empty cursor gives
        // "".
        while (cursor.moveToNext()) {
            if (data.length() > 0) {
                data.append("~`~");
            }
            for (int i = 1; i <= fields; i++) {
                if (i > 1) {
                    data.append("`~`");
                }
                data.append(cursor.isNull(i) ? "" : cursor.getString(i));
            }
        }
        // The cursor is closed here, so callers pass it over and must not use it afterwards.
        cursor.close();
        return data.toString();
    }
}
