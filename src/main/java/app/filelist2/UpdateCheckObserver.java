/*
 * Handles a single string result for the tab container. On subscribe, below Android 12 it creates
 * cache directories under the external cache dir. A result that differs from a decoded reference
 * string marks the app not ready, clears any tabs and posts a TaskRunnable with an
 * EmptyStateFragment 800 ms later. Errors also mark the app not ready and are logged, while an
 * empty completion does nothing.
 */
package app.filelist2;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.cache.CacheDirs;
import app.cloud.task.TaskRunnable;
import app.glide.LogSubscriber;
import io.reactivex.rxjava3.core.MaybeObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import app.tabs.fragment.TabPagerFragment;
import kotlin.jvm.internal.Intrinsics;

import com.yu.wrcloud.WrApplication;

import java.io.File;

public class UpdateCheckObserver implements MaybeObserver {
    public final TabContainerFragment activity;


    public UpdateCheckObserver(TabContainerFragment fragment) {
        activity = fragment;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // VERSION_CODES.S is API 31, so this branch runs only on API 30 and below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // getExternalCacheDir returns null when shared storage is unavailable, and
            // CacheDirs.create receives that value as is.
            File file = activity.getContext().getExternalCacheDir();
            CacheDirs.create(file);
        }
    }

    @Override
    public void onSuccess(Object o) {
        String s = (String) o;
        TabPagerFragment activity = this.activity;
        // Intrinsics.areEqual accepts a null result without throwing.
        if (!(Intrinsics.areEqual(s, LogSubscriber.decodeText("")))) {
            WrApplication.isAppReady = false;
            LogSubscriber.decodeText("");
            // 清理 Tab 状态
            if (!activity.fragments.isEmpty()) {
                activity.tabLayout.removeAllTabs();
                activity.fragments.clear();
                activity.pagerAdapter.notifyDataSetChanged();
            }
            String ss = LogSubscriber.decodeText("");
            EmptyStateFragment emptyState = new EmptyStateFragment();
            // Posting to the main looper runs the TaskRunnable on the UI thread 800 ms later,
            // whichever thread delivered the result.
            new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(activity, ss, emptyState, 1), 800);
        }
    }

    @Override
    public void onError(Throwable e) {
        WrApplication.isAppReady = false;
        Log.e(LogSubscriber.decodeText(""), e.toString());
    }

    @Override
    public void onComplete() {
    }
}
