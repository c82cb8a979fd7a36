/*
 * Shows a details dialog for one LanzouFile when a download Thread value arrives. Each onNext
 * builds a BottomActionDialog with the file's name, size, time and description, and gives it two
 * buttons. The first button has no listener; the third gets a FileActionClickListener carrying the
 * fragment, file and thread. On completion the adapter item at position type is rebound with
 * payload 6, and errors only show their message as a toast.
 */
package app.filelist2;

import app.glide.LogSubscriber;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import app.tabs.fragment.BottomActionDialog;
import app.util.ToastUtil;

import com.yu.wrcloud.data.LanzouFile;

public class DownloadObserver implements Observer {
    public final LanzouFileListFragment fragment;
    public final LanzouFile file;
    /**
     * Used as an adapter position in onComplete.
     */
    public final int type;

    public DownloadObserver(LanzouFileListFragment fragment, LanzouFile file, int type) {
        this.fragment = fragment;
        this.file = file;
        this.type = type;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onNext(Object o) {
        com.yu.wrcloud.data.download.Thread thread = (com.yu.wrcloud.data.download.Thread) o;
        LanzouFileListFragment fragment = this.fragment;
        LanzouFile file = this.file;
        BottomActionDialog dialog = new BottomActionDialog(fragment.getContext());
        dialog.titleText = file.getNameAll();
        dialog.contentText = LogSubscriber.decodeText("") + file.getSize() + LogSubscriber.decodeText("") + file.getTime() + LogSubscriber.decodeText("") + file.getDescribe();
        String firstText = LogSubscriber.decodeText("");
        // buttonCount is raised once for each button configured, so this dialog ends with a count
        // two higher; the first button has no action of its own.
        dialog.buttonCount++;
        dialog.firstButtonText = firstText;
        dialog.firstButtonListener = null;
        String thirdText = LogSubscriber.decodeText("");
        FileActionClickListener thirdListener = new FileActionClickListener(fragment, file, thread, 3);
        dialog.buttonCount++;
        dialog.thirdButtonText = thirdText;
        dialog.thirdButtonListener = thirdListener;
        dialog.show();
    }

    @Override
    public void onError(Throwable e) {
        ToastUtil.show(e.getMessage());
    }

    @Override
    public void onComplete() {
        // Passing a payload lets RecyclerView hand it to onBindViewHolder, so the item can be
        // partly rebound instead of fully redrawn.
        fragment.fileAdapter.notifyItemChanged(type, 6);
    }
}
