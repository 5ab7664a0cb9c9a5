package com.raldera.offshore.postit.FAQ;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView whose groups open and close with a short fade of their child rows. Its
 * adapter must extend AnimatedExpandableListAdapter.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    private static final int ANIMATION_DURATION = 300;

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Children are built by getRealChildView; the fade runs on the child rows of a group that
     * has just been opened.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {
        private int animatedGroup = -1;

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View child = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            if (groupPosition == animatedGroup) {
                AlphaAnimation fade = new AlphaAnimation(0f, 1f);
                fade.setDuration(ANIMATION_DURATION);
                child.startAnimation(fade);
                if (isLastChild) {
                    animatedGroup = -1;
                }
            }
            return child;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }

    /**
     * Opens the group and fades its children in. Returns false when the group was open already.
     */
    public boolean expandGroupWithAnimation(int groupPos) {
        ((AnimatedExpandableListAdapter) getExpandableListAdapter()).animatedGroup = groupPos;
        return expandGroup(groupPos);
    }

    /**
     * Closes the group. A position below 0, such as -1 for "none opened yet", is ignored.
     */
    public boolean collapseGroupWithAnimation(int groupPos) {
        return groupPos >= 0 && collapseGroup(groupPos);
    }
}
