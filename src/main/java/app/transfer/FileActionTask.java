/*
 * Small RxJava callbacks that act on one LanzouFile through a TransmissionService: accept either
 * guards and starts a transmission or passes a download thread to the service, apply wraps a
 * thread so its download starts on the io scheduler, and subscribe clears stored records as a
 * Completable.
 */
package app.transfer;

import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.CompletableOnSubscribe;

import com.yu.wrcloud.data.LanzouFile;
import com.yu.wrcloud.service.TransmissionService;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import app.glide.LogSubscriber;

public final class FileActionTask implements Consumer, CompletableOnSubscribe, Function {
    public final TransmissionService service;
    public final LanzouFile file;
    // selects the branch taken by accept
    public final int mode;

    public FileActionTask(TransmissionService service, LanzouFile file, int mode) {
        this.mode = mode;
        this.service = service;
        this.file = file;
    }

    @Override
    public void accept(Object o) throws Throwable {
        switch (mode) {
            case 0:
                // Mode 0 throws when the service already holds a disposable under this folder id,
                // so the same folder is not started twice.
                if (service.disposables.get(file.getFolderId()) != null) {
                    throw new IllegalStateException(LogSubscriber.decodeText(""));
                }
                service.prepareTransmission(file);
                break;
            case 2:
                service.downloadThread(file, (com.yu.wrcloud.data.download.Thread) o);
                break;
            default:
                service.downloadThread(file, (com.yu.wrcloud.data.download.Thread) o);
        }
    }

    @Override
    public Object apply(Object o) {
        com.yu.wrcloud.data.download.Thread thread = (com.yu.wrcloud.data.download.Thread) o;
        // Mode 4 falls to the default branch, so on subscription downloadThread runs on an io
        // thread before the thread is emitted.
        return Observable.just(thread)
                .doOnNext(new FileActionTask(service, file, 4))
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
    }

    @Override
    public void subscribe(CompletableEmitter emitter) {
        // A file id of -1 marks an entry known only by its folder id; its file rows are deleted
        // but its thread rows are reset, not removed.
        if (file.getFileId() != -1) {
            service.fileDao.deleteById(file.getFileId());
            service.threadDao.deleteById(file.getFileId());
        } else {
            service.fileDao.deleteById(file.getFolderId());
            service.threadDao.resetById(file.getFolderId());
        }
        // Rows with ids -1 and 0 are cleared on every call, whichever branch ran.
        service.threadDao.deleteById(-1L);
        service.threadDao.deleteById(0L);
        emitter.onComplete();
    }
}
