/*
 * Takes each Thread emitted for a shared file and shows a three-button dialog about that file,
 * with export and download actions bound to the emitted thread. On completion, a file whose full
 * name is still empty triggers a new fetch of the share link's parameters with the stored URL and
 * password, handled by LinkResultObserver. Otherwise completion re-enables the host's confirm
 * button and hides its progress indicator.
 */
package app.filelist2;

import static app.glide.LogSubscriber.decodeText;

import android.text.TextUtils;
import android.view.View;

import app.transfer.LanzouClient;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import app.tabs.fragment.BottomActionDialog;
import app.util.ToastUtil;

import com.yu.wrcloud.data.LanzouFile;
import com.yu.wrcloud.data.download.Thread;

import java.util.Objects;

public class ShareLinkDownloadObserver implements Observer<Thread> {
    public final ShareLinkFragment host;
    public final LanzouFile file;
    public final String shareUrl;
    public final String password;

    public ShareLinkDownloadObserver(ShareLinkFragment fragment, LanzouFile file, String shareUrl, String password) {
        this.host = fragment;
        this.file = file;
        this.shareUrl = shareUrl;
        this.password = password;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Thread thread) {
        ShareLinkFragment host = this.host;
        LanzouFile file = this.file;
        Objects.requireNonNull(host);
        BottomActionDialog actionDialog = new BottomActionDialog(host.getContext());
        actionDialog.titleText = file.getNameAll();
        // The text joins size, time and description, each preceded by its own label string.
        actionDialog.contentText = decodeText("") + file.getSize()
                + decodeText("") + file.getTime()
                + decodeText("") + file.getDescribe();
        // Each button slot bumps the dialog's button count before its text and listener are set.
        String firstButtonText = decodeText("");
        actionDialog.buttonCount++;
        actionDialog.firstButtonText = firstButtonText;
        actionDialog.firstButtonListener = null;
        String secondButtonText = decodeText("");
        ExportFileClickListener exportListener = new ExportFileClickListener(host, file);
        actionDialog.buttonCount++;
        actionDialog.secondButtonText = secondButtonText;
        actionDialog.secondButtonListener = exportListener;
        String thirdButtonText = decodeText("");
        // The third button runs FileActionClickListener in mode 0 with the emitted thread.
        FileActionClickListener downloadListener = new FileActionClickListener(host, file, thread, 0);
        actionDialog.buttonCount++;
        actionDialog.thirdButtonText = thirdButtonText;
        actionDialog.thirdButtonListener = downloadListener;
        actionDialog.show();
    }

    @Override
    public void onError(Throwable e) {
        // Only the error message is shown; the host's button and indicator are left as they are.
        ToastUtil.show(e.getMessage());
    }

    @Override
    public void onComplete() {
        if (TextUtils.isEmpty(this.file.getNameAll())) {
            ShareLinkFragment host = this.host;
            Objects.requireNonNull(host);
            // onErrorComplete drops fetch errors, so LinkResultObserver only sees emitted items or
            // completion.
            LanzouClient.fetchParams(this.shareUrl, this.password).onErrorComplete().subscribe(new LinkResultObserver(host));
            return;
        }
        this.host.confirmButton.setEnabled(true);
        this.host.progressIndicator.setVisibility(View.INVISIBLE);
    }
}
