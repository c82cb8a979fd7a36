/*
 * Handles two events for one HomeFragment: a finished activity and an alpha change from a
 * scrolling fragment. An OK result restarts the home list refresh, shows a toast and requests the
 * folder list. An alpha change is passed to the hosting MainActivity's app bar.
 */
package app.filelist2;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.transfer.LanzouClient;
import app.glide.LogSubscriber;
import app.tabs.fragment.InfiniteScrollFragment;
import app.util.ToastUtil;

import com.yu.wrcloud.ui.activity.MainActivity;

public final class ActivityResultHandler implements ActivityResultCallback,
        InfiniteScrollFragment.OnAlphaChangeListener {
    public final HomeFragment fragment;

    public ActivityResultHandler(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Object o) {
        HomeFragment fragment = this.fragment;
        ActivityResult result = (ActivityResult) o;
        // Any other result code, such as a cancellation, leaves the list and the spinner
        // untouched.
        if (result.getResultCode() == Activity.RESULT_OK) {
            // The spinner is switched on in code because this refresh is started by a result, not
            // by a swipe gesture.
            fragment.refreshLayout.setRefreshing(true);
            fragment.viewModel.refresh();
            ToastUtil.show(LogSubscriber.decodeText(""));
            // The folder listing is delivered to a LogSubscriber that holds the fragment; the
            // arguments true and 100 are passed as they stand.
            LanzouClient.listFolders(true, 100).subscribe(new LogSubscriber(fragment));
        }
    }

    @Override
    public void onAlphaChanged(int i) {
        HomeFragment fragment = this.fragment;
        ((MainActivity) fragment.requireActivity()).setAppBarAlpha(fragment.computeAlpha());
    }
}
