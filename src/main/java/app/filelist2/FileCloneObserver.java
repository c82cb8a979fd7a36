/*
 * Takes each file emitted by an RxJava stream and sends two events through the owner's
 * transmission service: event 9 with the original, then event 8 with a copy placed under parentId.
 * On completion it shows a toast and navigates the owner back, and errors show their message as a
 * toast.
 */
package app.filelist2;

import com.yu.wrcloud.data.LanzouFile;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import app.glide.LogSubscriber;
import app.util.ToastUtil;

public class FileCloneObserver implements Observer {
    public final FolderListFragment owner;
    public final long parentId;

    public FileCloneObserver(FolderListFragment owner, long parentId) {
        this.owner = owner;
        this.parentId = parentId;
    }

    @Override
    public void onSubscribe(Disposable handle) {
    }

    @Override
    public void onNext(Object o) {
        LanzouFile file = (LanzouFile) o;

        owner.transmissionService.eventHandler.sendEvent(9, file, null);
        try {
            // If cloning fails, only event 9 has gone out for that file.
            file = file.clone();
            file.setParentId(parentId);
            owner.transmissionService.eventHandler.sendEvent(8, file, null);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        ToastUtil.show(e.getMessage());
    }

    @Override
    public void onComplete() {
        ToastUtil.show(LogSubscriber.decodeText(""));
        owner.onBackPressed();
    }
}
