/*
 * Starts a file download when a file-dialog button is tapped, picking by action which host the
 * click came from and how the download is queued. Actions 0 and 2 and any other value toast the
 * file name and hand a one-item stream of the download Thread to the host's transmissionService,
 * run on the IO scheduler, with a per-host callback attached at subscription. Action 1 instead
 * passes a header map to LanzouClient.startDownloadTask. The host and thread fields must hold the
 * types the action expects, or the casts in onClick fail.
 */
package app.filelist2;

import static app.glide.LogSubscriber.decodeText;

import android.view.View;

import app.transfer.LanzouClient;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.cloud.task.CloudTaskCallback;
import app.util.ToastUtil;

import com.yu.wrcloud.data.LanzouFile;
import com.yu.wrcloud.data.download.Thread;

import java.util.Map;
import java.util.Objects;

/**
 * Shared click handler for file dialogs; {@code action} selects which host type the click belongs to.
 */
public final class FileActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object host;
    public final LanzouFile file;
    /**
     * Holds a download Thread for actions 0, 2 and the default, but a String-to-String header map
     * for action 1.
     */
    public final Object thread;

    public FileActionClickListener(Object host, LanzouFile file, Object thread, int action) {
        this.action = action;
        this.host = host;
        this.file = file;
        this.thread = thread;
    }

    @Override
    public final void onClick(View v) {
        // Only 0, 1 and 2 are matched; every other value, negative ones included, takes the
        // default branch.
        switch (action) {
            case 0: {
                ShareLinkFragment f = (ShareLinkFragment) host;
                LanzouFile file = this.file;
                Thread t = (Thread) thread;
                // A null host fails here with a NullPointerException, before any toast or download
                // is started.
                Objects.requireNonNull(f);
                ToastUtil.show(file.getNameAll() + decodeText(""));
                // The uid of the Thread keys the subscription; CloudTaskCallback runs when the
                // download stream is subscribed, with 1 as its last argument for this host.
                f.transmissionService.subscribeDownload(Observable.just(t)
                        .doOnSubscribe(new CloudTaskCallback(f, file, 1))
                        .subscribeOn(Schedulers.io()), file, t.getUid());
                break;
            }
            case 1: {
                LinkResultObserver l = (LinkResultObserver) host;
                LanzouFile file = this.file;
                // The map is cast unchecked, so a wrong value type only fails later when entries
                // are read.
                Map<String, String> header = (Map<String, String>) thread;
                LanzouClient.startDownloadTask(l.fragment.transmissionService, file, header);
                break;
            }
            case 2: {
                SharedFolderFragment f = (SharedFolderFragment) host;
                LanzouFile file = this.file;
                Thread t = (Thread) thread;
                Objects.requireNonNull(f);
                ToastUtil.show(file.getNameAll() + decodeText(""));
                // Same flow as action 0, but the callback gets 3 as its last argument.
                f.transmissionService.subscribeDownload(Observable.just(t)
                        .doOnSubscribe(new CloudTaskCallback(f, file, 3))
                        .subscribeOn(Schedulers.io()), file, t.getUid());
                break;
            }
            default: {
                LanzouFileListFragment f = (LanzouFileListFragment) host;
                LanzouFile file = this.file;
                Thread t = (Thread) thread;
                Objects.requireNonNull(f);
                ToastUtil.show(file.getNameAll() + decodeText(""));
                // This branch uses TransferListConsumer with 0 as its last argument, not
                // CloudTaskCallback.
                f.transmissionService.subscribeDownload(Observable.just(t)
                        .doOnSubscribe(new TransferListConsumer(f, file, 0))
                        .subscribeOn(Schedulers.io()), file, t.getUid());
                break;
            }
        }
    }
}
