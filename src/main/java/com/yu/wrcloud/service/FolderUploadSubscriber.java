/*
 * Finishes a folder upload. It keeps the chain's disposable in the service map under the folder id
 * and logs each uploaded file. On completion it resets the file's transfer state and clears that
 * map entry.
 */
package com.yu.wrcloud.service;

import android.util.Log;

import app.glide.LogSubscriber;
import app.tabs.fragment.BaseSubscriber;

import com.yu.wrcloud.data.LanzouUploadResponse;

public class FolderUploadSubscriber extends BaseSubscriber {
    public final FolderUploadObserver observer;

    public FolderUploadSubscriber(FolderUploadObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onSubscribe(io.reactivex.rxjava3.disposables.Disposable d) {
        // Relies on FolderUploadObserver having set the folder id before subscribing, since the
        // same id is the lookup key in onComplete.
        observer.service.disposables.put(observer.file.getFolderId(), d);
    }

    @Override
    public void onNext(Object file) {
        LanzouUploadResponse.LanzouUploadInfo uploadFile = (LanzouUploadResponse.LanzouUploadInfo) file;
        Log.d(LogSubscriber.decodeText(""), LogSubscriber.decodeText("") + uploadFile.toString());
    }

    @Override
    public void onError(Throwable e) {
        Log.e(LogSubscriber.decodeText(""), e.toString());
        observer.listener.sendEvent(7, observer.file, e.getMessage());
    }

    @Override
    public void onComplete() {
        // Progress, transmission flag and state are reset before event 3 is sent, so the handler
        // sees a finished file.
        observer.file.setProgress(0);
        observer.file.setTransmission(false);
        observer.file.setState(LogSubscriber.decodeText(""));
        observer.listener.sendEvent(3, observer.file, null);
        io.reactivex.rxjava3.disposables.Disposable d = observer.service.disposables.get(observer.file.getFolderId());
        if (d != null && !d.isDisposed()) {
            d.dispose();
        }
        observer.service.disposables.remove(observer.file.getFolderId());
    }
}
