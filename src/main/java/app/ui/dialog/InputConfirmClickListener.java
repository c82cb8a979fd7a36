/*
 * Handles the confirm button of two input dialogs, picked by mode. Mode 0 sends a task built from
 * an UploadChooserDialog's name and description fields to the cloud API. Every other mode starts a
 * download of a share link typed into a ShareLinkFragment. The owner and both inputs are held as
 * Object and cast to the types of the chosen mode, so a mode given with the wrong owner or field
 * types fails with a ClassCastException on click. Each branch subscribes an observer that gets the
 * owner, to report the result.
 */
package app.ui.dialog;

import static app.glide.LogSubscriber.decodeText;

import android.view.View;
import android.widget.EditText;

import app.cloud.task.CloudTaskCallback;
import app.filelist2.ShareLinkDownloadObserver;
import app.filelist2.ShareLinkFragment;
import app.transfer.LanzouClient;
import app.files.FileUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.yu.wrcloud.data.LanzouFile;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Objects;

public final class InputConfirmClickListener implements View.OnClickListener {

    public final int mode;
    public final Object target;
    public final Object firstInput;
    public final Object secondInput;

    /**
     * The owner is kept as target, and mode decides which casts onClick applies to it and to the
     * two fields.
     */
    public InputConfirmClickListener(Object owner, EditText firstInput, EditText secondInput, int mode) {
        this.mode = mode;
        target = owner;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            default:
                ShareLinkFragment fragment = (ShareLinkFragment) target;
                EditText title = (EditText) firstInput;
                EditText uri = (EditText) secondInput;
                // The button is disabled first, so a second tap cannot start another download
                // while this one is pending.
                fragment.progressIndicator.setVisibility(View.VISIBLE);
                fragment.confirmButton.setEnabled(false);

                // Both fields are trimmed, so spaces around pasted text never reach the name or
                // the link.
                String fileTitle = title.getText().toString().trim();

                String fileUri = uri.getText().toString().trim();

                // When the link holds the decoded marker, only the text from three characters past
                // its last occurrence is kept, after another decoded prefix. A link without the
                // marker is used as typed.
                if (fileUri.contains(decodeText(""))) {
                    int index = fileUri.lastIndexOf(decodeText(""));
                    if (index == -1) return;
                    fileUri = decodeText("") +
                            fileUri.substring(index + 3);
                }
                // An empty title becomes null, and null is what downloadFile gets as the name.
                String name = !fileTitle.isEmpty() ? fileTitle : null;
                // One LanzouFile with parent id 0 goes to both downloadFile and the observer, so
                // both work on the same object.
                LanzouFile lanzouFile = new LanzouFile();
                lanzouFile.setParentId(0L);

                Observable<com.yu.wrcloud.data.download.Thread> observable = LanzouClient.downloadFile(fragment.transmissionService, fileUri, name, lanzouFile).toObservable();
                // onErrorComplete turns a failed download into a plain completion, so the observer
                // never sees onError.
                observable.onErrorComplete().subscribe(new ShareLinkDownloadObserver(fragment,
                        lanzouFile, fileUri, name));
                break;

            case 0:
                UploadChooserDialog chooserDialog = (UploadChooserDialog) target;
                TextInputEditText nameEditText = (TextInputEditText) firstInput;
                TextInputEditText descEditText = (TextInputEditText) secondInput;
                // requireNonNull throws a NullPointerException if a field returns no text.
                String enteredName = Objects.requireNonNull(nameEditText.getText()).toString();
                String describe = Objects.requireNonNull(descEditText.getText()).toString();
                // The host's last item id is used twice: as the new entry's parent id and as one
                // of the form values.
                long folderId = chooserDialog.host.findLastItemId();
                String urlKey = LanzouClient.HOST;
                LanzouFile folder = new LanzouFile();
                folder.setParentId(folderId);
                folder.setFileIcon(FileUtils.getFileIconRes(null));
                folder.setName(enteredName);
                folder.setDescribe(describe);
                HashMap<String, String> params = new HashMap<>();
                params.put(decodeText(""), decodeText(""));
                params.put(decodeText(""), String.valueOf(folderId));
                params.put(decodeText(""), enteredName);
                params.put(decodeText(""), describe);
                CloudTaskCallback callback = new CloudTaskCallback(folder, enteredName, 6);
                // The request and the callback's mapping both run on the io scheduler. Only
                // UploadResultObserver runs on the main thread, where it may touch the dialog.
                LanzouClient.getInstance().api.submitTask(params).subscribeOn(Schedulers.io())
                        .map(callback).observeOn(AndroidSchedulers.mainThread()).subscribe(new UploadResultObserver(chooserDialog));
                break;
        }

    }

}
