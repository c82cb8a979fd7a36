package app.ui.dialog;

import app.reactive.ResultObserver;
import app.subscription.SubscriptionHandle;
import app.util.ToastUtil;

import com.yu.wrcloud.data.LanzouFile;

public class UploadResultObserver implements ResultObserver {
    public final UploadChooserDialog dialog;

    public UploadResultObserver(UploadChooserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSubscribe(SubscriptionHandle d) {
    }

    @Override
    public void onNext(Object o) {
        LanzouFile file = (LanzouFile) o;
        this.dialog.transmissionService.eventHandler.sendEvent(8, file, null);
    }

    @Override
    public void onError(Throwable e) {
        ToastUtil.show(e.getMessage());
    }
}
