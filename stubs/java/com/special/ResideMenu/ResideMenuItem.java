package com.special.ResideMenu;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Replacement for the ResideMenu library's menu item: a clickable row with an icon and a title.
 */
public class ResideMenuItem extends LinearLayout {

    public ResideMenuItem(Context context, int icon, String title) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int dp = Math.round(context.getResources().getDisplayMetrics().density);
        setPadding(0, 8 * dp, 0, 8 * dp);
        setClickable(true);
        ImageView iv_icon = new ImageView(context);
        iv_icon.setImageResource(icon);
        addView(iv_icon, new LayoutParams(20 * dp, 20 * dp));
        TextView tv_title = new TextView(context);
        tv_title.setText(title);
        tv_title.setTextColor(Color.WHITE);
        tv_title.setPadding(8 * dp, 0, 0, 0);
        addView(tv_title);
    }
}
