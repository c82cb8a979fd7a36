/*
 * Observes a stream of FileInfo items and asks the TransmissionService to upload each one into the
 * folder id given at construction, counting the submissions. Completion toasts the count, and an
 * error toasts its message. The MainActivity argument is not kept.
 */
package app.actions;

import io.reactivex.rxjava3.core.Observer;

import app.glide.LogSubscriber;

import com.yu.wrcloud.data.file.FileInfo;
import com.yu.wrcloud.service.TransmissionService;
import com.yu.wrcloud.ui.activity.MainActivity;

import app.util.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

// 逐个提交文件上传的订阅者
public class TransmissionSubscriber implements Observer<Object> {
    // 传输服务
    public final TransmissionService service;
    // 上传时传给服务的 id
    public final long folderId;
    // 已提交上传的文件个数
    public int count;

    public TransmissionSubscriber(MainActivity activity, TransmissionService service, long folderId) {
        this.service=service;
        this.folderId=folderId;
        count=0;
    }

    @Override
    public void onComplete() {
        ToastUtil.show(count + LogSubscriber.decodeText(""));
    }

    @Override
    public void onError(Throwable t) {
        ToastUtil.show(t.getMessage());
    }

    @Override
    public void onNext(Object object) {
        // Each item must be a FileInfo, or the cast throws. The count is bumped before uploadFile
        // is called, so it counts submissions, not finished uploads.
        final FileInfo fileInfo = (FileInfo) object;
        count++;
        service.uploadFile(fileInfo.getFilePath(), folderId, fileInfo.getExtension());
    }

    @Override
    public void onSubscribe(Disposable subscriptionHandle) {
        // 此函数不需要做任何实现
    }
}
