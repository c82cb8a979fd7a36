/*
 * Fades the background of the attached view, and of a TabLayout found by tag, as a RecyclerView
 * scrolls vertically. onStartNestedScroll records the scrolling RecyclerView and looks up the
 * TabLayout whenever the target changes. onNestedScroll then reads the first adapter item's Y
 * position and maps it to an alpha between 0 and 245.
 */
package com.yu.wrcloud.behavior;

import app.glide.LogSubscriber;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.yu.wrcloud.R;

/**
 * Behavior
 *
 * 根据滚动结果改变AppBarLayout透明度
 */

public class AlphaAppBarBehavior extends CoordinatorLayout.Behavior<View> {
    public RecyclerView recyclerView;
    public TabLayout tabLayout;


    public AlphaAppBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }





    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
        if (recyclerView == null) {
            return;
        }

        // Null when the first item is not laid out, such as after scrolling far down or with an
        // empty list; alpha then stays as it was.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(0);
        if (viewHolder == null) {
            return;
        }
        float firstItemY = viewHolder.itemView.getY();
        float alpha;
        // Maps Y to an alpha from 0 to 245. With a child height of 200 and Y of 100, alpha is 245
        // - 100*245/200 = 122.5, which the int casts below cut to 122. Y of 200 or more gives 0,
        // and Y of 0 or less gives 245.
        if (firstItemY >= child.getHeight()) {
            alpha = 0;
        } else if (firstItemY > 0 && firstItemY < child.getHeight()) {
            alpha = (245 - firstItemY * 245 / child.getHeight());
        } else {
            alpha = 245;
        }


        if (tabLayout != null) {
            tabLayout.getBackground().setAlpha(((int) alpha));
        }

        Log.d(LogSubscriber.decodeText(""), LogSubscriber.decodeText("") + alpha + " " + recyclerView.toString());
        child.getBackground().setAlpha(((int) alpha));

    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int axes, int type) {
        if (target instanceof RecyclerView) {
            if (recyclerView != null && recyclerView == target) {
                return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
            } else {
                recyclerView = (RecyclerView) target;
                // Null if no view carries the tag, and onNestedScroll then leaves the TabLayout
                // alone.
                tabLayout = coordinatorLayout.findViewWithTag(coordinatorLayout.getContext().getString(R.string.tag_tabLayout));
                return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
            }
        } else {
            return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
        }

    }
}
