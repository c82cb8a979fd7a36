/*
 * Handles a tap that deletes a transfer row. It needs the fragment's TransmissionService, cancels
 * the row's running task found in service.disposables, and asks LanzouClient.removeFileRecord to
 * drop the server record. It then posts event 9 to service.handlers on the main looper and removes
 * the file from the fragment's list and adapter. A folder id of -1 only shows a toast and leaves
 * the row in place.
 */
package app.filelist2;

import android.os.Looper;
import android.view.View;

import com.yu.wrcloud.data.LanzouFile;
import com.yu.wrcloud.service.TransmissionService;

import java.util.Objects;

import io.reactivex.rxjava3.disposables.Disposable;
import app.glide.LogSubscriber;
import app.transfer.LanzouClient;
import app.util.ToastUtil;

public final class TransferDeleteClickListener implements View.OnClickListener {

    public final TransmissionFragment.ItemClickHandler parent;

    public final LanzouFile file;

    public final int position;

    @Override
    public final void onClick(View view) {
        TransmissionFragment.ItemClickHandler parent = this.parent;
        LanzouFile file = this.file;
        int i = this.position;

        boolean consumed;
        TransmissionService service = parent.fragment.service;
        // Throws before anything changes when the fragment has no service bound.
        Objects.requireNonNull(service);

        if (file.getFolderId().longValue() == -1L) {
            ToastUtil.show(LogSubscriber.decodeText(""));
            consumed = false;
        } else {
            Disposable taskDisposable = service.disposables.get(file.getFolderId());
            if (taskDisposable != null && !taskDisposable.isDisposed()) {
                taskDisposable.dispose();
            }

            LanzouClient.getInstance().removeFileRecord(file.getFolderId());

            (new TransmissionService.EventHandler(Looper.getMainLooper(), service.handlers)).sendEvent(9, file, LogSubscriber.decodeText(""));

            service.disposables.remove(file.getFolderId());
            consumed = true;
        }
        if (consumed) {
            parent.fragment.files.remove(file);
            // Uses the position captured at construction, so it must still match the file's row.
            parent.fragment.adapter.notifyItemRangeRemoved(i, 1);
        }
    }

    public TransferDeleteClickListener(TransmissionFragment.ItemClickHandler parent, LanzouFile file, int position) {
        this.parent = parent;
        this.file = file;
        this.position = position;
    }
}
