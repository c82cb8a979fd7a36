package app.filelist2;

import com.yu.wrcloud.data.LanzouFile;

import app.disposable.SubscriptionHandle;
import app.rx.TaskObserver;
import app.glide.LogSubscriber;
import app.util.ToastUtil;

public class FileCloneObserver implements TaskObserver {
    public final FileListFragment owner;
    public final long parentId;

    public FileCloneObserver(FileListFragment owner, long parentId) {
        this.owner = owner;
        this.parentId = parentId;
    }

    @Override
    public void onSubscribe(SubscriptionHandle handle) {
    }

    @Override
    public void onNext(Object o) {
        LanzouFile file = (LanzouFile) o;

        owner.transmissionService.eventHandler.sendEvent(9, file, null);
        try {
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
        owner.handleBackPress();
    }
}
