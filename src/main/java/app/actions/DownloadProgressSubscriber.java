/*
 * Receives the file-loading Single's result and sets the label of DownloadFileActivity's action
 * button from the file's progress. It reads the activity's file field rather than the emitted
 * value, and shows any error as a toast.
 */
package app.actions;

import io.reactivex.rxjava3.core.SingleObserver;

import app.glide.LogSubscriber;

import com.yu.wrcloud.ui.activity.DownloadFileActivity;

import java.io.File;

import app.util.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

public class DownloadProgressSubscriber implements SingleObserver<Object> {
    public final DownloadFileActivity activity;


    public DownloadProgressSubscriber(DownloadFileActivity activity) {

        this.activity=activity;

    }

    @Override
    public void onSuccess(Object file) {
        // 检查本地文件是否存在
        if (!new File(LogSubscriber.decodeText("")+activity.file.getNameAll()).exists())
        {
            this.onError(new Throwable (LogSubscriber.decodeText("")));
            return;
        }
        activity.loadFileIcon();
        // Progress 0 leaves the label unchanged, and 100 or more gets a fixed label. Anything in
        // between embeds the number, with the surrounding wording chosen by isTransmission.
        if (activity.file.getProgress() >= 100) {
            activity.actionButton.setText(LogSubscriber.decodeText(""));
        } else if (activity.file.getProgress() != 0) {
            if (!activity.file.isTransmission()) {
                activity.actionButton.setText(LogSubscriber.decodeText("") + activity.file.getProgress() + LogSubscriber.decodeText(""));
            } else {

                activity.actionButton.setText(LogSubscriber.decodeText("") + activity.file.getProgress() + LogSubscriber.decodeText(""));
            }
        }

    }

    @Override
    public void onError(Throwable throwable) {
        ToastUtil.show(throwable.getMessage());
    }

    @Override
    public void onSubscribe(Disposable subscriptionHandle) {
        // 此函数不需要做任何实现
    }
}
