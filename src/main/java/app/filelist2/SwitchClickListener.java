package app.filelist2;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

public final class SwitchClickListener implements View.OnClickListener {
    public final SharePasswordFragment fragment;
    public final long fileId;
    public final EditText nameInput;
    public final SwitchCompat toggle;

    public SwitchClickListener(SharePasswordFragment fragment, long fileId, SwitchCompat toggle, EditText nameInput) {
        this.fragment = fragment;
        this.fileId = fileId;
        this.toggle = toggle;
        this.nameInput = nameInput;
    }

    @Override
    public final void onClick (View v) {
        SharePasswordFragment fragment = this.fragment;
        long fileId = this.fileId;
        SwitchCompat toggle = this.toggle;
        EditText nameInput = this.nameInput;
        fragment.submitPassword(fileId, toggle, toggle.isChecked(), nameInput);
    }
}
