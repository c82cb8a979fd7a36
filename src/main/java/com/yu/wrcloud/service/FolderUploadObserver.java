/*
 * Handles the response to creating a remote folder, then uploads the local directory's files into
 * it. The new folder id is stored on the file, saved as a folder row, and used as the key for the
 * upload subscription that FolderUploadSubscriber keeps. Failures are reported to the listener as
 * event 7.
 */
package com.yu.wrcloud.service;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;

import android.util.Log;

import app.glide.LogSubscriber;
import app.filelist2.FileResponseMapper;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.cloud.task.ActionDispatcher;
import app.cloud.task.CloudTaskMapper;

import com.yu.wrcloud.data.LanzouFile;
import com.yu.wrcloud.data.LanzouFolder;
import com.yu.wrcloud.data.LanzouResponse;
import com.yu.wrcloud.database.AppDatabase;

import java.io.File;
import java.util.concurrent.atomic.AtomicLong;

public class FolderUploadObserver implements Observer {

    public final LanzouFile file;
    public final File dir;
    /**
     * One counter is passed to the mapper for the whole directory, so the byte total runs across
     * all its files.
     */
    public final AtomicLong transferred;
    public final TransmissionService.EventHandler listener;
    public final TransmissionService service;

    public FolderUploadObserver(TransmissionService service, LanzouFile file, File dir, AtomicLong transferred, TransmissionService.EventHandler listener) {
        this.service = service;
        this.file = file;
        this.dir = dir;
        this.transferred = transferred;
        this.listener = listener;
    }

    @Override
    public void onSubscribe(io.reactivex.rxjava3.disposables.Disposable d) {
    }

    @Override
    public void onNext(Object response) {
        LanzouResponse r = (LanzouResponse) response;
        // Any status other than 1 counts as failure, and the server's info text is appended to the
        // error message.
        if (r.getStatus() != 1) {
            onError(new Throwable(LogSubscriber.decodeText("") + r.getInfo()));
        } else {
            // The response text must be a numeric folder id. It is set on the file before
            // subscribing because the subscriber keys its disposable by that id.
            long folderId = Long.parseLong(r.getText());
            file.setFolderId(folderId);
            LanzouFolder folder = new LanzouFolder(folderId, dir.getName());
            folder.setFolder(false);
            AppDatabase.getInstance().getFolderDao().insert(folder);
            // upload every file of the local directory into the created folder
            File[] files = dir.listFiles();
            if (files == null) {
                onError(new Throwable("Cannot list the folder " + dir.getPath()));
                return;
            }
            // concatMap and concatMapSingle upload one file at a time in listing order.
            // onErrorComplete sits before the map, so it only covers the array source.
            Observable.fromArray(files)
                    .subscribeOn(Schedulers.io())
                    .onErrorComplete()
                    .map(new mapper.FileUploadMapper(this, file, transferred, listener))
                    .concatMap(ActionDispatcher.UPLOAD_BODY)
                    .concatMapSingle(CloudTaskMapper.UPLOAD_RESULT)
                    .doOnError(new FileResponseMapper(file))
                    .subscribe(new FolderUploadSubscriber(FolderUploadObserver.this));
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.e(LogSubscriber.decodeText(""), e.getMessage());
        listener.sendEvent(7, file, e.getMessage());
    }

    @Override
    public void onComplete() {

    }
}
