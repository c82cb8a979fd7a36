/*
 * Reacts to a completed operation on one file. It may restart the file's transfer as a download,
 * then posts message 9 and event 5 for that file. Errors only show a toast.
 */
package com.yu.wrcloud.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.glide.LogSubscriber;
import app.util.ToastUtil;

import com.yu.wrcloud.data.LanzouFile;

public class TransmissionCompletionObserver implements io.reactivex.rxjava3.core.CompletableObserver {
    public final boolean transmitting;
    public final LanzouFile file;
    public final TransmissionService service;

    public TransmissionCompletionObserver(TransmissionService service, boolean transmitting, LanzouFile file) {
        this.service = service;
        this.transmitting = transmitting;
        this.file = file;
    }

    @Override
    public void onSubscribe(io.reactivex.rxjava3.disposables.Disposable d) {
    }

    @Override
    public void onComplete() {
        // When the transmitting flag is set, the file is marked as transferring and its download
        // starts before either message is sent.
        if (transmitting) {
            file.setTransmission(true);
            service.startDownload(file);
        }
        Handler handler = service.eventHandler;
        Message message = new Message();
        message.what = 9;
        message.obj = file;
        Bundle bundle = new Bundle();
        // Message 9 carries the file as obj and a single boolean true in its data bundle.
        bundle.putBoolean(LogSubscriber.decodeText(""), true);
        message.setData(bundle);
        handler.sendMessage(message);
        service.eventHandler.sendEvent(5, file, null);
    }

    @Override
    public void onError(Throwable e) {
        ToastUtil.show(e.getMessage());
    }
}
