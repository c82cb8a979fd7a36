/*
 * Handles clicks on the selection popup's buttons, choosing a branch by an action code fixed at
 * construction. Action 0 walks the view model's file list, maps each item through CloudTaskMapper
 * on the io scheduler and hands the results to ScreenCallbacks on the main thread. Every other
 * code takes the selected files that pass FILTER_FILES and sends them to FileListCallbacks, which
 * starts a download for each. Both branches store their Disposable in the fragment's collection
 * and close the popup.
 */
package app.filelist2;

import android.view.View;

import app.cloud.task.ActionDispatcher;
import app.cloud.task.CloudTaskMapper;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.glide.LogSubscriber;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import app.util.ToastUtil;

public final class DialogButtonListener implements View.OnClickListener {
    /**
     * Selects the onClick branch: 0 runs the file-list pass, and any other value runs the
     * selected-files pass.
     */
    public final int action;
    public final LanzouFileListFragment fragment;

    public DialogButtonListener(LanzouFileListFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick (View v) {
        switch (action) {
            default:
                // Handle the selected files
                LanzouFileListFragment fragment = this.fragment;
                Disposable disposable = Observable.fromIterable(fragment.selectedFiles)
                        .filter(ActionDispatcher.FILTER_FILES)
                        .subscribe(new FileListCallbacks(fragment));
                // Storing the Disposable in the fragment's collection ties the subscription's
                // lifetime to that collection instead of dropping the handle.
                fragment.disposables.add(disposable);
                fragment.popupMenu.dismiss();
                ToastUtil.show(LogSubscriber.decodeText(""));
                break;
            case 0:
                // Process the listed files on the io scheduler, deliver results on the main thread
                fragment = this.fragment;
                // The filter runs on the subscribing thread; only the flatMap work moves to io,
                // and results return to the main thread before they touch the UI. Errors go to
                // CloudTaskMapper.LOG_ERROR rather than being left without a handler.
                disposable = Observable.fromIterable(fragment.viewModel.fileList)
                        .filter(ActionDispatcher.FILTER_NOT_TRANSMISSION)
                        .observeOn(Schedulers.io())
                        .flatMap(CloudTaskMapper.FILTER_FILES)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new app.dispatch.ScreenCallbacks(fragment, 12)::onItemRemoved, CloudTaskMapper.LOG_ERROR);
                fragment.disposables.add(disposable);
                fragment.popupMenu.dismiss();
                break;
        }
    }
}
