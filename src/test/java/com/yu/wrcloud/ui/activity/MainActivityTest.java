/*
 * Exercises MainActivity built with create(): the bottom navigation drives the view pager, the
 * toolbar's navigation button sends one broadcast, and back presses exit only when they come
 * within an interval. The exit is observed on a shadow AppTask that the shadow ActivityManager
 * hands out, and lastBackPressTime holds the time of the pending first press.
 */
package com.yu.wrcloud.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;

import com.google.android.material.appbar.MaterialToolbar;
import com.yu.wrcloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppTask;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void bottomNavigationSwitchesPages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals(3, activity.bottomNavigation.getMenu().size());
        // The menu item index is the pager index: selecting item 2 moves the pager to page 2.
        activity.bottomNavigation.setSelectedItemId(activity.bottomNavigation.getMenu().getItem(2).getItemId());
        assertEquals(2, activity.viewPager.getCurrentItem());
        activity.bottomNavigation.setSelectedItemId(activity.bottomNavigation.getMenu().getItem(1).getItemId());
        assertEquals(1, activity.viewPager.getCurrentItem());
    }

    @Test
    public void theToolbarNavigationButtonSendsTheLayoutSwitchBroadcast() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        MaterialToolbar toolbar = activity.findViewById(R.id.action_toolbar);
        ArrayList<View> found = new ArrayList<>();
        // The navigation button is reached through its content description, and exactly one view
        // must carry it.
        toolbar.findViewsWithText(found, toolbar.getNavigationContentDescription(), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, found.size());
        // Counts broadcasts already sent during startup, so that only the click's own broadcast is
        // measured.
        int sent = shadowOf(activity.getApplication()).getBroadcastIntents().size();
        found.get(0).performClick();
        assertEquals(sent + 1, shadowOf(activity.getApplication()).getBroadcastIntents().size());
    }

    @Test
    public void secondBackPressWithinTheIntervalExits() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        // Registers the task with the shadow ActivityManager, so that whether the exit path
        // finished and removed it can be checked.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setAppTasks(Collections.singletonList(task));

        activity.handleBackPress();
        assertFalse(shadowOf(task).isFinishedAndRemoved());
        // A first press only records its time and leaves the task alone.
        assertTrue(activity.lastBackPressTime > 0);

        activity.handleBackPress();
        assertTrue(shadowOf(task).isFinishedAndRemoved());
        // Exiting also clears the recorded time back to 0.
        assertEquals(0, activity.lastBackPressTime);
    }

    @Test
    public void backPressAfterTheIntervalOnlyWarnsAgain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setAppTasks(Collections.singletonList(task));

        activity.handleBackPress();
        // Moving the recorded first press 1600 back puts the second press outside the interval, so
        // it starts a new warning instead of exiting.
        activity.lastBackPressTime -= 1600;
        activity.handleBackPress();
        assertFalse(shadowOf(task).isFinishedAndRemoved());
    }
}
