/*
 * Receives upload results as an RxJava observer. Each emitted item is cast to LanzouFile and sent
 * as event 8 to the dialog's transmission service, and errors show their message in a toast.
 */
package app.ui.dialog;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import app.util.ToastUtil;

import com.yu.wrcloud.data.LanzouFile;

public class UploadResultObserver implements Observer<Object> {
    public final UploadChooserDialog dialog;

    public UploadResultObserver(UploadChooserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Object o) {
        // Throws a ClassCastException for any emitted item that is not a LanzouFile.
        LanzouFile file = (LanzouFile) o;
        this.dialog.transmissionService.eventHandler.sendEvent(8, file, null);
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        ToastUtil.show(e.getMessage());
    }
}
