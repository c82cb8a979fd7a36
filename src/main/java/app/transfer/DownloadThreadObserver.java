package app.transfer;

import reactive.Flowable;
import reactive.SingleResultObserver;

import schedulers.IoScheduler;
import com.yu.wrcloud.data.LanzouFile;
import com.yu.wrcloud.service.TransmissionService;
import app.util.ToastUtil;
import disposables.SubscriptionHandle;

public class DownloadThreadObserver implements SingleResultObserver {
    public final TransmissionService service;
    public final LanzouFile file;

    public DownloadThreadObserver(TransmissionService service, LanzouFile file) {
        this.service = service;
        this.file = file;
    }

    @Override
    public void onSubscribe(SubscriptionHandle subscription) {
    }

    @Override
    public void onSuccess(Object dto) {
        com.yu.wrcloud.data.download.Thread t = (com.yu.wrcloud.data.download.Thread) dto;
        Flowable<com.yu.wrcloud.data.download.Thread> flowable = Flowable.just(t);
        Flowable<com.yu.wrcloud.data.download.Thread> flowa2 = flowable.doOnSubscribe(new RemoteFileTask(service, file, 1));
        service.subscribeDownload(flowa2.subscribeOn(IoScheduler.INSTANCE), file, t.getUid());
    }

    @Override
    public void onError(Throwable throwable) {
        service.eventHandler.handle(6, file, throwable.getMessage());
        ToastUtil.show(throwable.getMessage());
    }
}
