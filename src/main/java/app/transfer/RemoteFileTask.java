/*
 * RxJava callbacks that prepare and start the download of one remote LanzouFile through a
 * TransmissionService. In mode 0, apply turns a URL into a transfer thread; in any other mode it
 * fetches a file's download URL from the API and maps the result through TransferTask.
 */
package app.transfer;

import io.reactivex.rxjava3.core.Single;

import app.cloud.task.ActionDispatcher;
import app.cloud.task.CloudTaskMapper;

import com.yu.wrcloud.data.LanzouFile;
import com.yu.wrcloud.service.TransmissionService;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import app.glide.LogSubscriber;

public final class RemoteFileTask implements Consumer, Function {
    public final TransmissionService service;
    public final LanzouFile file;
    // selects the branch taken by apply
    public final int mode;

    public RemoteFileTask(TransmissionService service, LanzouFile file, int mode) {
        this.mode = mode;
        this.service = service;
        this.file = file;
    }

    @Override
    public void accept(Object o) throws Throwable {
        // The emitted value is ignored; each call prepares the same file.
        service.prepareTransmission(file);
    }

    @Override
    public Object apply(Object o) {
        switch (mode) {
            case 0:
                {
                    String url = (String) o;
                    // Keyed by file id: an entry already there means a transfer is active, so the
                    // call throws instead of making a second thread.
                    if (service.disposables.get(file.getFileId()) != null) {
                        throw new IllegalStateException(LogSubscriber.decodeText(""));
                    }
                    return service.obtainThread(file.getNameAll(), file.getFileId(), file.getFolderId(), url);
                }
            default:
                {
                    LanzouFile remote = (LanzouFile) o;
                    Long fileId = remote.getFileId();
                    Single request = LanzouClient.getInstance().api.fetchFileUrl(22, fileId);
                    CloudTaskMapper taskMapper = CloudTaskMapper.URL_INFO;
                    // DOWNLOAD_URL is flat-mapped, so its own Single must succeed before
                    // TransferTask sees a value.
                    Single mapped = request.map(taskMapper);
                    CloudTaskMapper resultMapper = CloudTaskMapper.DOWNLOAD_URL;
                    return mapped.flatMap(resultMapper).toObservable()
                            .map(new TransferTask(service, remote, file));
                }
        }
    }
}
