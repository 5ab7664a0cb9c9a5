package com.special.ResideMenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the ResideMenu side-menu library (not served by any registry here), written
 * from this app's calls: it takes the activity's content inside itself, shows a header (the
 * static tv_username and drawer_profilepic) and the added items on the left, and on openMenu
 * scales the content aside; closeMenu brings it back.
 */
public class ResideMenu extends FrameLayout {

    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;

    public static TextView tv_username;
    public static ImageView drawer_profilepic;

    private final LinearLayout menuLeft;
    private final FrameLayout contentHolder;
    private final List<View> ignoredViews = new ArrayList<>();
    private OnMenuListener menuListener;
    private float scaleValue = 0.5f;
    private boolean use3D;
    private boolean opened;

    public interface OnMenuListener {
        void openMenu();

        void closeMenu();
    }

    public ResideMenu(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0x26, 0x32, 0x38));
        menuLeft = new LinearLayout(context);
        menuLeft.setOrientation(LinearLayout.VERTICAL);
        int dp = Math.round(context.getResources().getDisplayMetrics().density);
        menuLeft.setPadding(12 * dp, 24 * dp, 12 * dp, 12 * dp);
        menuLeft.setVisibility(GONE);
        drawer_profilepic = new ImageView(context);
        menuLeft.addView(drawer_profilepic, new LinearLayout.LayoutParams(48 * dp, 48 * dp));
        tv_username = new TextView(context);
        tv_username.setTextColor(Color.WHITE);
        tv_username.setTextSize(16);
        tv_username.setPadding(0, 8 * dp, 0, 16 * dp);
        menuLeft.addView(tv_username);
        contentHolder = new FrameLayout(context);
        addView(contentHolder, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(menuLeft, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT));
    }

    /**
     * Moves the activity's content views into this menu and puts the menu in their place.
     */
    public void attachToActivity(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            contentHolder.addView(child);
        }
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setUse3D(boolean use3D) {
        this.use3D = use3D;
    }

    public void setScaleValue(float scaleValue) {
        this.scaleValue = scaleValue;
    }

    public void setMenuListener(OnMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public void addMenuItem(ResideMenuItem menuItem, int direction) {
        if (direction == DIRECTION_LEFT) {
            menuLeft.addView(menuItem);
        }
    }

    /**
     * This replacement opens the menu only through openMenu, so there is no swipe to disable.
     */
    public void setSwipeDirectionDisable(int direction) {
    }

    public void openMenu(int direction) {
        if (direction != DIRECTION_LEFT) {
            return;
        }
        opened = true;
        contentHolder.setPivotX(getWidth());
        contentHolder.setPivotY(getHeight() / 2f);
        contentHolder.setScaleX(scaleValue);
        contentHolder.setScaleY(scaleValue);
        if (use3D) {
            contentHolder.setRotationY(-10);
        }
        menuLeft.getLayoutParams().width = Math.round(getWidth() * (1 - scaleValue));
        menuLeft.setVisibility(VISIBLE);
        menuLeft.bringToFront();
        if (menuListener != null) {
            menuListener.openMenu();
        }
    }

    public void closeMenu() {
        if (!opened) {
            return;
        }
        opened = false;
        contentHolder.setScaleX(1f);
        contentHolder.setScaleY(1f);
        contentHolder.setRotationY(0);
        menuLeft.setVisibility(GONE);
        if (menuListener != null) {
            menuListener.closeMenu();
        }
    }

    public void clearIgnoredViewList() {
        ignoredViews.clear();
    }

    /**
     * While the menu is open, a tap on the scaled content closes it. Everything else goes to the
     * views.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (opened && ev.getAction() == MotionEvent.ACTION_UP && ev.getX() > menuLeft.getWidth()) {
            closeMenu();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
