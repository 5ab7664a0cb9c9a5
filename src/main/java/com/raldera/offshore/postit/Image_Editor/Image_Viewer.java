/*
 * Decodes the file whose path arrives in the image_uri extra and shows it in iv_image;
 * PhotoViewAttacher then adds pinch zoom and panning to that view.
 */
package com.raldera.offshore.postit.Image_Editor;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.raldera.offshore.postit.R;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Shows the image at the path in the "image_uri" extra, zoomable; back closes it.
 */
public class Image_Viewer extends Activity {
    ImageView iv_image;
    PhotoViewAttacher photoViewAttacher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_viewer);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        // decodeFile returns null when the file cannot be decoded, which leaves the view empty.
        iv_image.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("image_uri")));
        photoViewAttacher = new PhotoViewAttacher(iv_image);
    }
}
