/*
 * Checks that DatabaseHelper keeps one Facebook row per email and one Twitter row per user id: a
 * new key inserts and returns 0, a repeated key returns 1 and overwrites the stored fields instead
 * of adding a row.
 */
package com.raldera.offshore.postit.utils;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.raldera.offshore.postit.AppTestCase;

import org.junit.Test;

public class DatabaseHelperTest extends AppTestCase {

    @Test
    public void facebookAccountsAreKeptOncePerEmail() {
        DatabaseHelper db = db();
        assertEquals(0, db.Insert_facebook("1", "ana@example.com", "Ana", "old", "", "", "p", "", "", "", ""));
        assertEquals(0, db.Insert_facebook("2", "ben@example.com", "Ben", "t", "", "", "p", "", "", "", ""));
        // Same email as the first insert: the count stays 2 and the name, token and column 11 take
        // the new values.
        assertEquals(1, db.Insert_facebook("1", "ana@example.com", "Ana Lima", "new", "P", "k", "p", "", "pp", "", "9"));

        assertEquals(2, db.Get_Facebook_Data().getCount());
        Cursor ana = db.Get_Facebook_Data_by_Email("ana@example.com");
        ana.moveToFirst();
        assertEquals("Ana Lima", ana.getString(3));
        assertEquals("new", ana.getString(4));
        assertEquals("9", ana.getString(11));
    }

    @Test
    public void twitterAccountsAreKeptOncePerUserId() {
        DatabaseHelper db = db();
        assertEquals(0, db.Insert_twitter("t1", "s1", "Ana", "3001", "p", ""));
        // User id 3001 again: returns 1, and column 1 now holds t2.
        assertEquals(1, db.Insert_twitter("t2", "s2", "Ana L", "3001", "p2", "b"));
        assertEquals(0, db.Insert_twitter("t3", "s3", "Ben", "3002", "p", ""));

        assertEquals(2, db.Get_Twitter_Data().getCount());
        Cursor ana = db.Get_Twitter_Data_by_User_Id("3001");
        ana.moveToFirst();
        assertEquals("t2", ana.getString(1));
        assertEquals("Ana L", ana.getString(3));
    }
}
