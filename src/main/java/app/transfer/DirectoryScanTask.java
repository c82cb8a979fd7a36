/*
 * Drives a folder upload in one of three roles, chosen by the constructor used. Built with a
 * service and a Long, the object is an RxJava filter: each directory passed to test starts its own
 * background upload and is dropped, and other files pass on. The nested task made for that
 * directory is the Observable source that turns it into one map of form fields, which
 * ActionDispatcher.POST_FORM sends and FolderUploadObserver follows. Built with a folder
 * LanzouFile as extra, apply maps a URL string to a transfer thread.
 */
package app.transfer;

import app.cloud.task.ActionDispatcher;

import com.yu.wrcloud.WrApplication;
import com.yu.wrcloud.data.LanzouFile;
import com.yu.wrcloud.service.FolderUploadObserver;
import com.yu.wrcloud.service.TransmissionService;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import app.glide.LogSubscriber;

// Depending on the constructor, service holds a TransmissionService or a File,
// and extra holds a Long or a LanzouFile.
public final class DirectoryScanTask implements Function, Predicate, ObservableOnSubscribe {
    public final LanzouFile file;
    public final Object extra;
    public final Object service;

    public DirectoryScanTask(Object service, LanzouFile file, Object extra) {
        this.service = service;
        this.file = file;
        this.extra = extra;
    }

    @Override
    public Object apply(Object o) {
        // Only valid when service is a TransmissionService and extra a LanzouFile; any other
        // pairing fails here with ClassCastException.
        TransmissionService transmissionService = (TransmissionService) service;
        LanzouFile folder = (LanzouFile) extra;
        String url = (String) o;
        // The thread uses this file's own id but the folder id of extra, so the two LanzouFile
        // objects play different parts.
        return transmissionService.obtainThread(file.getNameAll(), file.getFileId(), folder.getFolderId(), url);
    }

    @Override
    public boolean test(Object o) {
        TransmissionService transmissionService = (TransmissionService) service;
        Long id = (Long) extra;
        File folder = (File) o;
        // Returning false drops directories, since each is handled by its own subscription here;
        // anything else, even a path that does not exist, returns true and passes on.
        if (folder.isDirectory()) {
            if (!WrApplication.isAppReady) {
                throw new IllegalStateException(LogSubscriber.decodeText(""));
            }
            TransmissionService.EventHandler eventBus = transmissionService.eventHandler;
            // A fresh counter for each directory, so bytes from one folder upload never add into
            // another's total.
            AtomicLong uploadedBytes = new AtomicLong(0);
            // The nested task uses the File and Long constructor, which makes it the subscribe
            // source below; onErrorComplete ends that one upload quietly if building the form
            // fails.
            Observable.create(new DirectoryScanTask(folder, file, id))
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .onErrorComplete()
                .flatMap(ActionDispatcher.POST_FORM)
                .subscribe(new FolderUploadObserver(transmissionService, file, folder, uploadedBytes, eventBus));
            return false;
        }
        return true;
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        File folder = (File) service;
        LanzouFile parent = file;
        Long id = (Long) extra;

        Map<String, String> fileInfo = new HashMap<>();
        fileInfo.put(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""));

        String name = folder.getName()
                .replace(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""))
                .replace(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""));
        // Writes the cleaned name into the shared LanzouFile, so the observer and anything else
        // holding file see the new name.
        parent.setNameAll(name);
        StringBuilder builder = new StringBuilder(name);

        // With no marker, lastIndexOf gives -1 and the text is appended; with the marker at index
        // 4, the text goes in at 4 and the marker moves right.
        int index = name.lastIndexOf(LogSubscriber.decodeText(""));
        if (index == -1) builder.append(LogSubscriber.decodeText(""));
        else builder.insert(index, LogSubscriber.decodeText(""));

        builder.append(LogSubscriber.decodeText("")).append(parent.getLength()).append(LogSubscriber.decodeText(""));
        fileInfo.put(LogSubscriber.decodeText(""), builder.toString());

        // Seconds, by integer division: 12345678 ms becomes 12345.
        long timestamp = System.currentTimeMillis() / 1000;
        String entry = timestamp + " " + parent.getLength() + LogSubscriber.decodeText("") + LogSubscriber.decodeText("");
        fileInfo.put(LogSubscriber.decodeText(""), entry);

        fileInfo.put(LogSubscriber.decodeText(""), id.toString());

        emitter.onNext(fileInfo);
    }

    public DirectoryScanTask(TransmissionService service, Long extra, LanzouFile file) {
        this.service = service;
        this.extra = extra;
        this.file = file;
    }
}
