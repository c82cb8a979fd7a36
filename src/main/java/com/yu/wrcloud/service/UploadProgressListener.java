/*
 * Turns uploaded byte counts into a percentage of one file's length and reports it as event 4.
 */
package com.yu.wrcloud.service;

import app.glide.LogSubscriber;

import com.yu.wrcloud.data.LanzouFile;

import java.util.concurrent.atomic.AtomicLong;

public class UploadProgressListener implements progress.ProgressListener {
    public final AtomicLong transferred;
    public final LanzouFile file;
    public final TransmissionService.EventHandler callback;

    public UploadProgressListener(FolderUploadObserver observer, AtomicLong transferred, LanzouFile file, TransmissionService.EventHandler callback) {
        this.transferred = transferred;
        this.file = file;
        this.callback = callback;
    }

    @Override
    public void onProgress(long read) {
        // The value of read is added to the shared total, and the percentage is that total over
        // the file's length, which must be nonzero.
        transferred.addAndGet(read);
        // Multiplying in long before dividing keeps the fraction: 2500 of 10000 bytes gives 250000
        // / 10000 = 25.
        int count = (int) (transferred.get() * 100L / file.getLength());
        file.setState(LogSubscriber.decodeText("") + count + LogSubscriber.decodeText(""));
        file.setProgress(count);
        callback.sendEvent(4, file, null);

    }

    @Override
    public void onPercentChange(int status) {

    }
}
