/*
 * Shows an update notice for the tab container. For each UpdateResponse.Update it compares the
 * update code with a stored version. A gap above 7 clears the tabs and schedules an
 * EmptyStateFragment, as UpdateCheckObserver does. It then shows a dialog that cannot be
 * cancelled, with the update's name and content. The first button has no listener, and the third
 * is handled by MultiActionClickListener.
 */
package app.filelist2;

import android.os.Handler;
import android.os.Looper;

import app.cloud.task.TaskRunnable;
import app.filelist.MultiActionClickListener;
import app.glide.LogSubscriber;
import app.tabs.fragment.BaseSubscriber;
import app.tabs.fragment.BottomActionDialog;
import app.tabs.fragment.TabPagerFragment;

import com.yu.wrcloud.data.UpdateResponse;

import java.util.concurrent.atomic.AtomicLong;

public class UpdateSubscriber extends BaseSubscriber {
    public final TabContainerFragment activity;
    /**
     * Holds the version that each update code is compared against; this class reads it but never
     * writes it.
     */
    public final AtomicLong lastVersion;

    public UpdateSubscriber(TabContainerFragment fragment, AtomicLong lastVersion) {
        activity = fragment;
        this.lastVersion = lastVersion;
    }

    @Override
    public void onNext(Object o) {
        UpdateResponse.Update update = (UpdateResponse.Update) o;

        long currentVersion = update.getCode();
        long savedVersion = lastVersion.get();

        // Too far behind: clear the tabs and show the empty state after a short delay
        if (currentVersion - savedVersion > 7) {
            TabPagerFragment ui = activity;
            if (!ui.fragments.isEmpty()) {
                ui.tabLayout.removeAllTabs();
                ui.fragments.clear();
                ui.pagerAdapter.notifyDataSetChanged();
            }
            String message = LogSubscriber.decodeText("");
            EmptyStateFragment emptyState = new EmptyStateFragment();
            new Handler(Looper.getMainLooper())
                    .postDelayed(new TaskRunnable(ui, message, emptyState, 1), 800);
        }

        // The dialog is shown whether or not the tabs were cleared.
        BottomActionDialog dialog = new BottomActionDialog(activity.getContext());
        dialog.titleText = LogSubscriber.decodeText("") + update.getName();
        dialog.contentText = update.getContent();
        String firstText = LogSubscriber.decodeText("");
        dialog.buttonCount++;
        dialog.firstButtonText = firstText;
        dialog.firstButtonListener = null;
        String thirdText = LogSubscriber.decodeText("");
        // The listener gets this subscriber and the update, so its action can reach both the
        // container and the update data.
        MultiActionClickListener thirdListener = new MultiActionClickListener(this, update, 3);
        dialog.buttonCount++;
        dialog.thirdButtonText = thirdText;
        dialog.thirdButtonListener = thirdListener;
        // With cancelable set to false, back presses and taps outside the dialog do not close it.
        dialog.setCancelable(false);
        dialog.show();
    }

}
