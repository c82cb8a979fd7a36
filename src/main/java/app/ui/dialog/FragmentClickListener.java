/*
 * Routes a click from the file picker popup to its host: mode 0 opens the create-folder dialog,
 * and every other mode opens the copy fragment.
 */
package app.ui.dialog;

import android.view.View;

public final class FragmentClickListener implements View.OnClickListener {
    public final int mode;
    public final FilePickerPopup host;

    public FragmentClickListener(FilePickerPopup host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                this.host.host.showCreateFolderDialog();
                return;
            // Any mode other than 0 lands here, including values other than 1.
            default:
                this.host.host.openCopyFragment();
                return;
        }
    }
}
