package com.raldera.offshore.postit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.raldera.offshore.postit.Image_Editor.Share_Image;
import com.raldera.offshore.postit.utils.DatabaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareImageTest extends AppTestCase {

    @Test
    public void posts() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.Insert_facebook("1001", "ana@example.com", "Ana", "tok", "Ana's Bakery", "ptok", "pic", "", "ppic", "", "2001");
        Share_Image share = Robolectric.buildActivity(Share_Image.class, new Intent().putExtra("editedImageUri", photo.getPath())).setup().get();
        GridView grid = share.findViewById(R.id.gv_accounts);
        System.out.println("COUNT " + grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 0);
        ((EditText) share.findViewById(R.id.et_text_upload)).setText("hello");
        share.findViewById(R.id.tv_post_image).performClick();
        waitFor(() -> server.posts().length() >= 2);
        System.out.println("POSTS " + server.posts());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        System.out.println("NEXT " + shadowOf(share).getNextStartedActivity());
    }
}
