/*
 * A click listener that queries the fragment's current file through LanzouClient and reports the
 * answer in a toast. A response status of 1 shows the file name with the response info and sends
 * event 9 for that file to the service's eventHandler; any other status shows a decoded prefix
 * with the info, and errors show the exception message.
 */
package app.filelist2;

import android.view.View;

import app.glide.LogSubscriber;
import app.transfer.LanzouClient;
import app.util.ToastUtil;

import com.yu.wrcloud.data.LanzouResponse;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

public class FileRequestClickListener implements View.OnClickListener {
    public final FileDetailFragment fragment;

    public FileRequestClickListener(FileDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Reads fragment.file at click time, so it uses whatever instance onProgress last stored.
        LanzouClient.getInstance().queryFile(fragment.file).subscribe(new SingleObserver<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(Object result) {
                LanzouResponse response = (LanzouResponse) result;
                if (response.getStatus() == 1) {
                    ToastUtil.show(fragment.file.getNameAll() + response.getInfo());
                    // Relies on the fragment's service connection having arrived; before
                    // onServiceConnected, transmissionService is null.
                    fragment.transmissionService.eventHandler.sendEvent(9, fragment.file, null);
                } else {
                    ToastUtil.show(LogSubscriber.decodeText("") + response.getInfo());
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show(e.getMessage());
            }
        });
    }
}
