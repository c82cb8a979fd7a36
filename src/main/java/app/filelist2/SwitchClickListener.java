/*
 * Passes a switch click to SharePasswordFragment.submitPassword, along with the file id, switch
 * and password field captured at construction.
 */
package app.filelist2;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

public final class SwitchClickListener implements View.OnClickListener {
    public final SharePasswordFragment fragment;
    public final long fileId;
    public final EditText passwordInput;
    public final SwitchCompat toggle;

    public SwitchClickListener(SharePasswordFragment fragment, long fileId, SwitchCompat toggle, EditText passwordInput) {
        this.fragment = fragment;
        this.fileId = fileId;
        this.toggle = toggle;
        this.passwordInput = passwordInput;
    }

    @Override
    public final void onClick (View v) {
        SharePasswordFragment fragment = this.fragment;
        long fileId = this.fileId;
        SwitchCompat toggle = this.toggle;
        EditText passwordInput = this.passwordInput;
        // isChecked is read at click time; CompoundButton toggles before it calls its click
        // listener, so this is the new state.
        fragment.submitPassword(fileId, toggle, toggle.isChecked(), passwordInput);
    }
}
