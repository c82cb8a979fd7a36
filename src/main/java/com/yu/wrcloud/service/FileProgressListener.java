/*
 * Passes one file's percentage changes to the service's event handler; raw byte counts are
 * ignored.
 */
package com.yu.wrcloud.service;

import app.glide.LogSubscriber;

import com.yu.wrcloud.data.LanzouFile;

public class FileProgressListener implements progress.ProgressListener {
    public final TransmissionService service;
    public final LanzouFile file;

    public FileProgressListener(TransmissionService service, LanzouFile file) {
        this.service = service;
        this.file = file;
    }

    @Override
    public void onProgress(long read) {
        //不显示已下载字节大小
    }

    @Override
    public void onPercentChange(int status) {
        // State and progress are both set before event 4 is sent, so whatever handles the event
        // sees the new percentage.
        file.setState(LogSubscriber.decodeText("") + status + LogSubscriber.decodeText(""));
        file.setProgress(status);
        service.eventHandler.sendEvent(4, file, null);
    }
}
