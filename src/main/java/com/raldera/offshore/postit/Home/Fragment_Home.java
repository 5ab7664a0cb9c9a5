/*
 * onCreateView wires two taps: the menu icon opens the ResideMenu owned by MenuActivity, and the
 * pick label opens a system chooser for any image. The choice comes back in onActivityResult. That
 * method streams it into picked.jpg in the app's private PostIt folder and starts Share_Image with
 * the file path under the editedImageUri extra. Each pick overwrites the same file.
 */
package com.raldera.offshore.postit.Home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldera.offshore.postit.Image_Editor.Share_Image;
import com.raldera.offshore.postit.MenuActivity;
import com.raldera.offshore.postit.R;
import com.special.ResideMenu.ResideMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * First screen of the side menu: picks a photo, copies it into the app's folder and hands its
 * path to Share_Image.
 */
public class Fragment_Home extends Fragment {

    /**
     * Matched in onActivityResult; results for any other request code are ignored there.
     */
    public static final int PICK_IMAGE_REQUEST_CODE = 200;

    ImageView iv_title_bar_left_menu;
    TextView tv_title, tv_pick_photo;
    Typeface tf;
    private ResideMenu resideMenu;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_home, container, false);
        tf = Typeface.createFromAsset(getActivity().getAssets(), getResources().getString(R.string.font_path));
        // The cast requires MenuActivity as the host activity; any other host throws here.
        resideMenu = ((MenuActivity) getActivity()).getResideMenu();

        iv_title_bar_left_menu = (ImageView) parentView.findViewById(R.id.iv_title_bar_left_menu);
        tv_title = (TextView) parentView.findViewById(R.id.tv_title);
        tv_pick_photo = (TextView) parentView.findViewById(R.id.tv_pick_photo);

        tv_title.setText("Home");
        tv_title.setTypeface(tf);
        tv_pick_photo.setTypeface(tf);

        iv_title_bar_left_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
            }
        });

        tv_pick_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // Calling the fragment's own startActivityForResult routes the answer back to this
                // fragment's onActivityResult.
                startActivityForResult(Intent.createChooser(intent, "Select a photo"), PICK_IMAGE_REQUEST_CODE);
            }
        });

        return parentView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other requests and answers without a content Uri return here without
        // any message.
        if (requestCode != PICK_IMAGE_REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            // getDir creates app_PostIt in the app's data folder when needed. The fixed file name
            // means each new pick replaces the last.
            File picked = new File(getActivity().getDir("PostIt", Context.MODE_PRIVATE), "picked.jpg");
            InputStream in = getActivity().getContentResolver().openInputStream(data.getData());
            OutputStream out = new FileOutputStream(picked);
            // The bytes are copied unchanged in 8 KB chunks until read returns -1 at end of
            // stream.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.close();

            Intent intent = new Intent(getActivity(), Share_Image.class);
            // The extra carries a file system path to the private copy, not the chooser's content
            // Uri.
            intent.putExtra("editedImageUri", picked.getPath());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Could not open that photo", Toast.LENGTH_SHORT).show();
        }
    }
}
