/*
 * Holds the arrow icon, title text and container of one inflated question header row, found once
 * by id so Adapter_FAQ.getGroupView can set text, colors and the arrow image.
 */
package com.raldera.offshore.postit.FAQ;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldera.offshore.postit.R;

public class ViewHolder_FAQ {
    public ImageView iv_action;
    public TextView tv_title_faq ;
    public LinearLayout layout_faq;

    public ViewHolder_FAQ(View v) {
        iv_action = (ImageView) v.findViewById(R.id.iv_action);
        tv_title_faq = (TextView) v.findViewById(R.id.tv_title_faq);
        layout_faq = (LinearLayout) v.findViewById(R.id.layout_faq);
    }
}
