package app.transfer;

import reactive.ResponseObserver;
import disposables.SubscriptionHandle;

import com.yu.wrcloud.data.LanzouFile;
import com.yu.wrcloud.service.TransmissionService;
import app.util.ToastUtil;

import java.util.Map;

public class TransferObserver implements ResponseObserver {
    public final TransmissionService service;
    public final LanzouFile file;

    public TransferObserver(TransmissionService service, LanzouFile file) {
        this.service = service;
        this.file = file;
    }

    @Override
    public void onSubscribe(SubscriptionHandle subscription) {
    }

    @Override
    public void onNext(Object dto) {
        Map<String, Object> data = (Map<String, Object>) dto;
        LanzouApi.startDownloadTask(service, file, data);
    }

    @Override
    public void onError(Throwable throwable) {
        service.eventHandler.handle(6, file, throwable.getMessage());
        ToastUtil.show(throwable.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
