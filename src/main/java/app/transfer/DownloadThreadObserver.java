/*
 * Handles the single result of a download request for a LanzouFile. On success it casts the value
 * to a download Thread and gives the service a one-item Observable of it, subscribed on the IO
 * scheduler, together with the thread's uid. On failure it sends event code 6 for the file with
 * the error message and shows that message as a toast.
 */
package app.transfer;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.SingleObserver;

import io.reactivex.rxjava3.schedulers.Schedulers;
import com.yu.wrcloud.data.LanzouFile;
import com.yu.wrcloud.service.TransmissionService;
import app.util.ToastUtil;
import io.reactivex.rxjava3.disposables.Disposable;

public class DownloadThreadObserver implements SingleObserver {
    public final TransmissionService service;
    public final LanzouFile file;

    public DownloadThreadObserver(TransmissionService service, LanzouFile file) {
        this.service = service;
        this.file = file;
    }

    @Override
    public void onSubscribe(Disposable subscription) {
    }

    @Override
    public void onSuccess(Object dto) {
        com.yu.wrcloud.data.download.Thread t = (com.yu.wrcloud.data.download.Thread) dto;
        Observable<com.yu.wrcloud.data.download.Thread> threads = Observable.just(t);
        // The RemoteFileTask in mode 1 runs at subscription time, before the thread is emitted.
        Observable<com.yu.wrcloud.data.download.Thread> prepared = threads.doOnSubscribe(new RemoteFileTask(service, file, 1));
        service.subscribeDownload(prepared.subscribeOn(Schedulers.io()), file, t.getUid());
    }

    @Override
    public void onError(Throwable throwable) {
        service.eventHandler.sendEvent(6, file, throwable.getMessage());
        ToastUtil.show(throwable.getMessage());
    }
}
