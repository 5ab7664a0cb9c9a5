/*
 * Feeds an animated expandable list in which each group row shows one question title and its
 * single child row shows that question's answer. The group count is the size of the list passed to
 * the constructor. Titles and answers are read by group index from Fragment_FAQ's static lists, so
 * those lists must hold at least as many entries as the passed list before the list first draws.
 * Every row is inflated and bound on each call, and one typeface is applied to all text.
 */
package com.raldera.offshore.postit.FAQ;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldera.offshore.postit.R;

import java.util.ArrayList;

public class Adapter_FAQ extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
    private static final int CHILD_ITEM_RESOURCE = R.layout.faq_child_item;
    private static final int GROUP_ITEM_RESOURCE = R.layout.faq_group_item;
    private LayoutInflater vi;
    public Context context;
    ArrayList<String> data = new ArrayList<>();
    String child;
    Typeface tf;

    /**
     * Loads the typeface once, from the asset path named in a string resource, and every row
     * reuses it instead of reading the asset on each bind.
     */
    public Adapter_FAQ(Context context, ArrayList<String> data) {
        this.context = context;
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data = data;
        tf = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_path));

    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        return data.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Each question has exactly one child, its answer, and getRealChildrenCount below gives the
     * same count.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public String getGroup(int groupPosition) {
        return "group-" + groupPosition;
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Errors are caught and printed. If inflation fails, the passed convertView, possibly null, is
     * returned. If binding fails after inflation, for example at a position past the end of
     * Fragment_FAQ.arraylist_title, the partly bound new view is returned.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View v = convertView;
        getGroupId(groupPosition);
        try {
            v = vi.inflate(GROUP_ITEM_RESOURCE, null);
            ViewHolder_FAQ holder = new ViewHolder_FAQ(v);
            holder.tv_title_faq.setText(Fragment_FAQ.arraylist_title.get(groupPosition));
            holder.tv_title_faq.setTypeface(tf);

            // Expanded headers get a flat white background, matching the white answer row under
            // them, and an up arrow. Collapsed headers get the rounded drawable and a down arrow.
            if (isExpanded) {
                holder.layout_faq.setBackgroundColor(Color.parseColor("#FFFFFF"));
                holder.tv_title_faq.setTextColor(Color.BLACK);
                holder.iv_action.setImageResource(R.drawable.expandable_up);
            } else {
                holder.layout_faq.setBackgroundResource(R.drawable.rounded_corner_faq);
                holder.tv_title_faq.setTextColor(Color.BLACK);
                holder.iv_action.setImageResource(R.drawable.expandable_down);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * The answer is taken from Fragment_FAQ.arraylist_desc at the group index, not the child
     * index, because each group has only one child.
     */
    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View v = convertView;
        child = "";
        try {
            v = vi.inflate(CHILD_ITEM_RESOURCE, null);
            ViewHolder_FAQ_Child holder = new ViewHolder_FAQ_Child(v);
            holder.layout_child_item.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.tv_descripotion.setText("" + Fragment_FAQ.arraylist_desc.get(groupPosition));
            holder.tv_descripotion.setTypeface(tf);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        return 1;
    }

}
