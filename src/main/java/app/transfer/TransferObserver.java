/*
 * Observes a stream of string maps for one LanzouFile. Every map received starts a download task
 * through LanzouClient with the service and file, so several maps start several tasks. An error
 * sends event code 6 for the file with its message and shows that message as a toast; subscription
 * and completion do nothing.
 */
package app.transfer;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import com.yu.wrcloud.data.LanzouFile;
import com.yu.wrcloud.service.TransmissionService;
import app.util.ToastUtil;

import java.util.Map;

public class TransferObserver implements Observer {
    public final TransmissionService service;
    public final LanzouFile file;

    public TransferObserver(TransmissionService service, LanzouFile file) {
        this.service = service;
        this.file = file;
    }

    @Override
    public void onSubscribe(Disposable subscription) {
    }

    @Override
    public void onNext(Object dto) {
        Map<String, String> data = (Map<String, String>) dto;
        LanzouClient.startDownloadTask(service, file, data);
    }

    @Override
    public void onError(Throwable throwable) {
        service.eventHandler.sendEvent(6, file, throwable.getMessage());
        ToastUtil.show(throwable.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
