/*
 * Drives the image-sharing screen in Robolectric with a JPEG built in memory. The image is either
 * handed over from the menu's photo picker or written to the cache directory and passed by path.
 * Share_Image is then exercised through its account grid, caption field and post button. Posts are
 * checked both on the backend and in the local timeline table, and grid taps through account
 * state, album files and started intents.
 */
package com.raldera.offshore.postit.Image_Editor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.raldera.offshore.postit.Adapters.All_Accounts;
import com.raldera.offshore.postit.AppTestCase;
import com.raldera.offshore.postit.MenuActivity;
import com.raldera.offshore.postit.R;
import com.raldera.offshore.postit.Settings.Linking;
import com.raldera.offshore.postit.Settings.Social_Accounts;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Native graphics makes compress and decode work on real pixels. The DecodingMediaStore shadow
 * makes MediaStore return the decoded photo, so the widths checked below come from the actual
 * image.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DecodingMediaStore.class)
public class ShareImageTest extends AppTestCase {

    /**
     * Builds a 320x240 solid blue JPEG at quality 90. Later checks look for the 320 width to prove
     * that the real image reached the screen.
     */
    public static byte[] photo() {
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        return jpeg.toByteArray();
    }

    private Share_Image open() throws Exception {
        return open(photo());
    }

    /**
     * Every call overwrites the same photo.jpg, so only the latest image exists. Its path goes in
     * the editedImageUri extra that Share_Image reads on start.
     */
    private Share_Image open(byte[] image) throws Exception {
        File file = new File(app().getCacheDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(file);
        out.write(image);
        out.close();
        return Robolectric.buildActivity(Share_Image.class, new Intent().putExtra("editedImageUri", file.getPath())).setup().get();
    }

    @Test
    public void homeHandsThePickedPhotoToShareImage() throws Exception {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.tv_pick_photo).performClick();
        // The picker is started for a result, so the reply is later delivered against this same
        // intent.
        Intent picker = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Registering the bytes under the content URI lets the app's content resolver open the
        // picked photo as a device would.
        shadowOf(app().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(photo()));
        shadowOf(menu).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));

        Intent share = shadowOf(menu).getNextStartedActivity();
        assertEquals(Share_Image.class.getName(), share.getComponent().getClassName());
        // A width of 320 shows that the menu copied the full picked image to a file before opening
        // Share_Image.
        Bitmap copy = BitmapFactory.decodeFile(share.getStringExtra("editedImageUri"));
        assertEquals(320, copy.getWidth());
    }

    @Test
    public void postReachesFacebookThePageAndTwitterAndTheTimeline() throws Exception {
        Social_Accounts social = Robolectric.buildActivity(Social_Accounts.class).setup().get();
        Linking.linkFacebook(social);
        Linking.linkTwitter(social, "ana_lima");
        // Only posts added after this count are examined, since other tests may already have left
        // entries.
        int before = held("posts").length();

        Share_Image share = open();
        GridView grid = share.findViewById(R.id.gv_accounts);
        // After linking, the grid holds five entries and the last is the camera roll. Tapping the
        // first three selects the three destinations checked below.
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals("camera roll", ((All_Accounts) grid.getAdapter().getItem(4)).getaccount_type());
        for (int i = 0; i < 3; i++) {
            grid.performItemClick(null, i, i);
        }
        ((EditText) share.findViewById(R.id.et_text_upload)).setText("Sunny day");
        // The ring tracks caption length: "Sunny day" has 9 characters, so progress reads 9.
        assertEquals(9, ((DonutProgress) share.findViewById(R.id.progress_text_characters)).getProgress());
        share.findViewById(R.id.tv_post_image).performClick();

        // Posting runs in the background, so this waits for exactly one new post per selected
        // destination.
        waitFor(() -> held("posts").length() == before + 3);
        JSONArray posts = held("posts");
        String sent = "";
        // The network:account pairs also serve as the failure message, which shows what was
        // actually sent.
        for (int i = before; i < posts.length(); i++) {
            assertEquals("Sunny day", posts.getJSONObject(i).getString("text"));
            assertTrue(posts.getJSONObject(i).getInt("image_bytes") > 0);
            sent += posts.getJSONObject(i).getString("network") + ":" + posts.getJSONObject(i).getString("account") + " ";
        }
        assertTrue(sent, sent.contains("facebook:Ana Lima") && sent.contains("facebook:Ana's Bakery") && sent.contains("twitter:ana_lima"));

        // The newest timeline row keeps the caption, the account email, two account ids and the
        // path of a non-empty stored image.
        Cursor timeline = db().Get_Timeline();
        assertTrue(timeline.moveToFirst());
        assertEquals("Sunny day", timeline.getString(2));
        assertEquals("ana@example.com", timeline.getString(5));
        assertEquals("3001", timeline.getString(6));
        assertEquals("2001", timeline.getString(7));
        assertTrue(new File(timeline.getString(3)).length() > 0);

        // A successful post returns to the menu after a delay, so the looper is advanced three
        // seconds first.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MenuActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void postingOfflineClosesTheLoaderAndAnUnreadableImageClosesTheScreen() throws Exception {
        Share_Image share = open();
        // A null active network means no connection: the toast shows and the loader dialog must be
        // dismissed.
        shadowOf((ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        share.findViewById(R.id.tv_post_image).performClick();
        assertEquals("No internet connection!", ShadowToast.getTextOfLatestToast());
        assertFalse(share.mAlertDialog.isShowing());

        // Bytes that decode to no bitmap make the screen finish at once.
        assertTrue(open("not a photo".getBytes()).isFinishing());
    }

    @Test
    public void tapsSelectAndDeselectCameraRollSavesAndTheImageOpensTheViewer() throws Exception {
        db().Insert_twitter("t", "s", "Ben Okafor", "3002", "p", "");
        Share_Image share = open();
        GridView grid = share.findViewById(R.id.gv_accounts);
        All_Accounts twitter = (All_Accounts) grid.getAdapter().getItem(0);
        // With one Twitter account inserted, index 0 is its tile, and two taps toggle its state
        // from 1 back to 0.
        grid.performItemClick(null, 0, 0);
        assertEquals(1, twitter.getState());
        grid.performItemClick(null, 0, 0);
        assertEquals(0, twitter.getState());

        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "POSTit");
        // The album may not exist yet, giving a baseline of zero. Tapping index 2 must add exactly
        // one file.
        int saved = album.exists() ? album.list().length : 0;
        grid.performItemClick(null, 2, 2);
        assertEquals(saved + 1, album.list().length);

        grid.performItemClick(null, 1, 1);
        Intent instagram = shadowOf(share).getNextStartedActivity();
        assertEquals("com.instagram.android", instagram.getPackage());

        share.findViewById(R.id.iv_image_to_be_uploaded).performClick();
        Intent viewer = shadowOf(share).getNextStartedActivity();
        assertEquals(Image_Viewer.class.getName(), viewer.getComponent().getClassName());
        Image_Viewer image = Robolectric.buildActivity(Image_Viewer.class, viewer).setup().get();
        assertEquals(320, ((BitmapDrawable) image.iv_image.getDrawable()).getBitmap().getWidth());
        assertTrue(image.photoViewAttacher.canZoom());
    }
}
