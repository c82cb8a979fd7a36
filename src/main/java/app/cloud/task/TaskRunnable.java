/*
 * Holds three arguments so a fragment-adding call can run later as a Runnable: every kind takes
 * the single default branch, casting first to TabPagerFragment and passing second as a String and
 * third as a Fragment to addFragment.
 */
package app.cloud.task;

import androidx.fragment.app.Fragment;

import app.tabs.fragment.TabPagerFragment;

import java.util.List;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public TaskRunnable(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (kind) {
            default: {
                ((TabPagerFragment) first).addFragment((String) second, (Fragment) third);
                break;
            }
        }
    }
}
