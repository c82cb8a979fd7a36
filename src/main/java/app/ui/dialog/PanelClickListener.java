/*
 * Dispatches a click from the file picker popup by mode: 0 asks the host for the upload dialog, 1
 * opens the move fragment, and anything else closes the popup itself.
 */
package app.ui.dialog;

import android.view.View;

public final class PanelClickListener implements View.OnClickListener {
    public final int mode;
    public final FilePickerPopup host;

    public PanelClickListener(FilePickerPopup host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                this.host.host.showUploadDialog();
                return;
            case 1:
                this.host.host.openMoveFragment();
                return;
            // Only this branch acts on the popup rather than on its host.
            default:
                final FilePickerPopup filePickerPopup = this.host;
                filePickerPopup.dismiss();
                return;
        }
    }
}
