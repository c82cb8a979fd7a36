/*
 * Handles two actions on the upload chooser sheet. Mode 0 launches a document pick through the
 * dialog's result launcher, and any other mode adds a share-link fragment to the host tab pager.
 * Both paths dismiss the sheet afterwards.
 */
package app.ui.dialog;

import android.content.Intent;
import android.view.View;

import app.filelist2.ShareLinkFragment;

import app.glide.LogSubscriber;
import app.util.ToastUtil;

import java.util.Objects;

public final class SheetClickListener implements View.OnClickListener {
    public final int mode;
    public final UploadChooserDialog dialog;

    public SheetClickListener(UploadChooserDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                UploadChooserDialog dialog = this.dialog;
                // Fails fast with a NullPointerException if the listener was built without a
                // dialog.
                Objects.requireNonNull(dialog);
                Intent intent = new Intent(LogSubscriber.decodeText(""));
                // The persistable grant only takes effect alongside a read or write grant, which
                // is why the read flag is added as well.
                intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(LogSubscriber.decodeText(""), true);
                intent.addCategory(LogSubscriber.decodeText(""));
                intent.setType(LogSubscriber.decodeText(""));
                // No launch options are passed, and the result goes to the callback the launcher
                // was registered with, not to this listener.
                dialog.pickerLauncher.launch(intent, null);
                // The sheet is closed right after the picker starts, so it is already gone when
                // the result comes back.
                dialog.dismiss();
                ToastUtil.show(LogSubscriber.decodeText(""));
                return;
            default:
                UploadChooserDialog uploadDialog = this.dialog;
                // The new fragment is added through the tab pager captured when the dialog was
                // built.
                uploadDialog.host.addFragment(LogSubscriber.decodeText(""), new ShareLinkFragment());
                uploadDialog.dismiss();
                return;
        }
    }
}
