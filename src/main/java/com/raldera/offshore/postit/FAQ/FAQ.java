/*
 * Shows the question-and-answer screen as a standalone activity. It loads a banner ad, fills the
 * shared static question lists and binds them to an animated expandable list through Adapter_FAQ.
 * The id list's size sets how many groups appear. The adapter reads each title and answer by the
 * same index from Fragment_FAQ's lists, which are the very objects this class fills. Tapping a
 * question expands or collapses it and closes the one opened before it, and the title bar's left
 * icon closes the activity. md5 turns the device's ANDROID_ID into the hex string used to register
 * it as an ad test device.
 */
package com.raldera.offshore.postit.FAQ;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.raldera.offshore.postit.R;
import com.special.ResideMenu.ResideMenu;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class FAQ extends Activity {
    /**
     * The three static lists are parallel: index i of id, title and desc describe the same
     * question. They are Fragment_FAQ's lists, which Adapter_FAQ reads, and onCreate refills them.
     */
    public static ArrayList<String> arraylist_id = Fragment_FAQ.arraylist_id;
    public static ArrayList<String> arraylist_title = Fragment_FAQ.arraylist_title;
    public static ArrayList<String> arraylist_desc = Fragment_FAQ.arraylist_desc;
    ImageView iv_title_bar_left_menu;
    TextView tv_title;
    AnimatedExpandableListView ex_lv_faq;
    Adapter_FAQ adapter_faq;
    private View parentView;
    private ResideMenu resideMenu;
    AdRequest adRequest;
    /**
     * Typeface loaded from the asset path in a string resource and applied to the title bar text.
     */
    Typeface tf;
    AdView banner_add;
    /**
     * android_id and deviceId stay empty unless the test_add string resource is "1".
     */
    String android_id = "";
    String deviceId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faq);
        tf = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_path));
        iv_title_bar_left_menu = (ImageView) findViewById(R.id.iv_title_bar_left_menu);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ex_lv_faq = (AnimatedExpandableListView) findViewById(R.id.ex_lv_faq);
        banner_add = (AdView) findViewById(R.id.adView);

        tv_title.setText("FAQ");
        tv_title.setTypeface(tf);

        // With test_add equal to "1", the request names the emulator and this device as test
        // devices. deviceId is the MD5 of ANDROID_ID as 32 uppercase hex characters.
        if (getResources().getString(R.string.test_add).equals("1")) {
            android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            deviceId = md5(android_id).toUpperCase();
            adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice(deviceId).build();
            banner_add.loadAd(adRequest);
        } else {
            // Otherwise a plain request with no test devices is sent.
            adRequest = new AdRequest.Builder().build();
            banner_add.loadAd(adRequest);
        }


        // The lists are static and keep their entries between creations of this screen and of
        // Fragment_FAQ. Clearing them first stops each visit from appending another twelve entries
        // to every list.
        arraylist_id.clear();
        arraylist_title.clear();
        arraylist_desc.clear();
        // Twelve ids. Only their count is used, through Adapter_FAQ.getGroupCount, and the values
        // themselves are never put on screen by the adapter's views.
        arraylist_id.add("1");
        arraylist_id.add("2");
        arraylist_id.add("3");
        arraylist_id.add("4");
        arraylist_id.add("5");
        arraylist_id.add("6");
        arraylist_id.add("7");
        arraylist_id.add("8");
        arraylist_id.add("9");
        arraylist_id.add("10");
        arraylist_id.add("11");
        arraylist_id.add("12");


        // Titles must keep the same order as the answers below. Position i of arraylist_title and
        // of arraylist_desc together form the question and answer shown in group i.
        arraylist_title.add("What is POST.it?");
        arraylist_title.add("What social networks are you compatible with?");
        arraylist_title.add("Can i use my multiple Facebook and Twitter accounts ?");
        arraylist_title.add("Can i use my Facebook pages with POST.it ?");
        arraylist_title.add("How much does the app cost?");
        arraylist_title.add("What's the idea behind developing this app?");
        arraylist_title.add("Why is POST.it better than other apps available in the store?");
        arraylist_title.add("Can I see a history of the posts I shared?");
        arraylist_title.add("I have a technical problem or support issue I need resolved, who do I email?");
        arraylist_title.add("How does the post privacy work?");
        arraylist_title.add("Are all my posts public?");
        arraylist_title.add("Can I save my edited photos?");


        // The answers use \n for line breaks inside the text, plus unicode escapes for typographic
        // apostrophes and soft hyphens.
        arraylist_desc.add("POST.it is an offbeat and fun app developed with the main purpose of easing the user\u2019s ability to create, edit and share posts on different social networks. A social network connects you to your friends and loved ones. We want to connect all your social networks through the posts you share.\nWhat\u2019s in a name? Well, the name POST.it suggests it all. :\u00ad)");
        arraylist_desc.add("Currently, you can share your photos Facebook, Twitter & Instagram. We are continuously working to add more social media platforms.");
        arraylist_desc.add("Yes. You can bind more then one facebook and twitter account with POST.it. And while posting image you can share on all bounded accounts with single post button. This is most amazing feature. Right ?");
        arraylist_desc.add("Yes. After entering facebook credentials if account has pages then app will show the popup to select pages that you want to use here in post.it.");
        arraylist_desc.add("You can use POST.it all features for free. We are showing some ads just to handle Development And Server cost. Hope you folks don't mind.");
        arraylist_desc.add("A simple reason \u00ad Smartphone users today have to use different apps for creating posts, editing them and giving image effects, and to share them on different social networks.\nWe've combined all these features into one, giving user the ability to perform all these actions within a single app.\nWhy use different apps when you can do them all within one single app \u00ad POST.it.\nCool, isn\u2019t it!");
        arraylist_desc.add("POST.it provides stunning and awe\u00adinspiring filters that transform photos from a mediocre camera into a memory that you will keep forever.\n\u00ad Who doesn't like an all\u00adrounder app! POST.it simplifies all your cumbersome activities and combines them into single versatile app.\n\u00ad Our app is optimised for speed and efficiency, yet provides a beautiful and interactive experience to the user.");
        arraylist_desc.add("Yes. Each post you shared using POST.it is visible from the menu Timeline. The history is maintained in a chronological order so you know the exact date and time on which the post was shared. We are storing all post in your icloud account.");
        arraylist_desc.add("There's a feedback option in the setting menu. Or you can always contact us by writing down an email to the creators of POST.it: support@mail.example");
        arraylist_desc.add("We have implemented a follower model. This means your post's privacy depends on the permissions you provided while logging in from the app.\nIf you allowed the app to share to \"public\" while loggin into Facebook, anyone will be able to view your posts. A similar privacy model has been implemented for Twitter as well.");
        arraylist_desc.add("All posts shared through our app is visible on your Timeline on Facebook and as Tweets in Twitter. They are visible to other users depending on the privacy you've set on these platforms.");
        arraylist_desc.add("Yes. Before posting your photos on social networks, there's an option to save the photo to your Camera Roll. This option is enabled by default. So if checked, all the photos you share using POST.it is saved to your gallery.");


        // The adapter is created only after all three lists are full, so the first draw finds a
        // title and an answer for each of the twelve ids.
        adapter_faq = new Adapter_FAQ(FAQ.this, arraylist_id);
        ex_lv_faq.setAdapter(adapter_faq);


        // On this standalone screen the left title-bar icon finishes the activity, whereas
        // Fragment_FAQ uses it to open the side menu.
        iv_title_bar_left_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // previousGroup starts at -1, meaning no group has been opened yet, and it lives in this
        // listener for the activity's lifetime.
        ex_lv_faq.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            int previousGroup = -1;

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Example: tapping group 2 first expands it and passes -1 to collapse. Tapping 5
                // next expands 5 and collapses 2. Tapping 5 again only collapses 5, because it
                // equals previousGroup.
                if (ex_lv_faq.isGroupExpanded(groupPosition)) {
                    ex_lv_faq.collapseGroupWithAnimation(groupPosition);
                } else {
                    ex_lv_faq.expandGroupWithAnimation(groupPosition);
                }
                // keep only one group open at a time
                if (groupPosition != previousGroup) {
                    ex_lv_faq.collapseGroupWithAnimation(previousGroup);
                    previousGroup = groupPosition;
                }
                // Returning true marks the click as handled, so the list's own non-animated expand
                // or collapse does not also run.
                return true;
            }
        });
    }

    /**
     * Hashes the string's bytes, in the platform default charset, with MD5 and returns 32
     * lowercase hex characters. It returns an empty string if MD5 is unavailable, and a null
     * argument throws NullPointerException at getBytes.
     */
    public final static String md5(final String s) {
        final String MD5 = "MD5";
        try {
            MessageDigest digest = MessageDigest.getInstance(MD5);
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF maps the signed byte into 0 to 255, so byte -1 gives "ff"
                // rather than "ffffffff". The loop below pads single digits, so 10 becomes "0a".
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException ignored) {
        }
        return "";
    }
}
