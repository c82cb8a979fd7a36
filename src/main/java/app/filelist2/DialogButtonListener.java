package app.filelist2;

import android.view.View;

import app.cloud.task.ActionDispatcher;
import app.cloud.task.CloudTaskMapper;
import app.consumer.FragmentConsumer;
import app.dispatch.IoScheduler;
import app.dispatch.main.MainThreadScheduler;
import app.glide.LogSubscriber;
import app.reactive.EventStream;
import app.subscription.SubscriptionHandle;
import app.util.ToastUtil;

public final class DialogButtonListener implements View.OnClickListener {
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
                SubscriptionHandle disposable = EventStream.fromIterable(fragment.selectedFiles)
                        .filter(ActionDispatcher.FILTER_FILES)
                        .subscribe(new FileListCallbacks(fragment));
                fragment.disposables.add(disposable);
                fragment.popupMenu.dismiss();
                ToastUtil.show(LogSubscriber.decodeText(""));
                break;
            case 0:
                // Process the listed files on the io scheduler, deliver results on the main thread
                fragment = this.fragment;
                disposable = EventStream.fromIterable(fragment.viewModel.files)
                        .filter(ActionDispatcher.FILTER_NOT_TRANSMISSION)
                        .observeOn(IoScheduler.IO)
                        .flatMap(CloudTaskMapper.FILTER_FILES)
                        .observeOn(MainThreadScheduler.mainThread())
                        .subscribe(new FragmentConsumer(fragment, 12), CloudTaskMapper.LOG_ERROR);
                fragment.disposables.add(disposable);
                fragment.popupMenu.dismiss();
                break;
        }
    }
}
