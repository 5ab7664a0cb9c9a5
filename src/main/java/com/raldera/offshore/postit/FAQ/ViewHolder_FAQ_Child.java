/*
 * Holds the answer text view and container of one inflated answer row, found by id so
 * Adapter_FAQ.getRealChildView can set text, typeface and white background.
 */
package com.raldera.offshore.postit.FAQ;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldera.offshore.postit.R;

public class ViewHolder_FAQ_Child {
    public TextView tv_descripotion ;
    public LinearLayout layout_child_item ;

    public ViewHolder_FAQ_Child(View v) {
        tv_descripotion = (TextView) v.findViewById(R.id.tv_descripotion);
        layout_child_item = (LinearLayout) v.findViewById(R.id.layout_child_item);
    }
}
