/*
 * Makes the attached view depend on any AppBarLayout or BottomNavigationView sibling, so
 * CoordinatorLayout lays it out after them and reports their changes to it.
 */
package com.yu.wrcloud.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Behavior
 *
 * 拓展Behavior，适配BottomNavigationView
 */

public class FitSystemBarBehavior extends CoordinatorLayout.Behavior<View> {

    public FitSystemBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // The non-short-circuit | evaluates both instanceof checks and gives the same result as
        // ||.
        return dependency instanceof AppBarLayout | dependency instanceof BottomNavigationView;
    }



}
