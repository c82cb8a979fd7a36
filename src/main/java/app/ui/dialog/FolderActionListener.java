/*
 * Handles two buttons of UploadChooserDialog, chosen by the action code. Code 0 opens a form with
 * two input fields, and any other code opens a file-chooser activity. Both paths dismiss the
 * chooser dialog first, except when code 0 finds no transmission service. The form's confirm
 * button hands the dialog and both fields to InputConfirmClickListener.
 */
package app.ui.dialog;

import app.glide.LogSubscriber;

import android.content.Intent;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.yu.wrcloud.ui.activity.FileChooserActivity;

import app.tabs.fragment.InputFieldsDialog;
import app.util.ToastUtil;

public final class FolderActionListener implements View.OnClickListener {
    public final int actionType;
    public final UploadChooserDialog dialog;

    public FolderActionListener(UploadChooserDialog dialog, int actionType) {
        this.actionType = actionType;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (actionType) {
            case 0:
                UploadChooserDialog dialog = this.dialog;
                // Without a transmission service the form is not offered; the chooser stays open
                // and only a toast is shown.
                if (dialog.transmissionService == null) {
                    ToastUtil.show(LogSubscriber.decodeText(""));
                    return;
                }
                dialog.dismiss();
                InputFieldsDialog inputDialog = new InputFieldsDialog(dialog.getContext());
                inputDialog.titleText = LogSubscriber.decodeText("");
                // The field references are kept so the confirm listener can read their text when
                // pressed.
                TextInputEditText nameInputEditText = inputDialog.addInputField(LogSubscriber.decodeText(""), 1);
                TextInputEditText descInputEditText = inputDialog.addInputField(LogSubscriber.decodeText(""), 3);
                // Secondary button only closes the dialog, so it has no listener
                String secondButtonText = LogSubscriber.decodeText("");
                // buttonCount is raised once per button added, so after both additions it is two
                // higher than before.
                inputDialog.buttonCount++;
                inputDialog.secondButtonText = secondButtonText;
                inputDialog.secondButtonListener = null;
                String thirdButtonText = LogSubscriber.decodeText("");
                InputConfirmClickListener thirdButtonListener = new InputConfirmClickListener(dialog, nameInputEditText, descInputEditText, 0);
                inputDialog.buttonCount++;
                inputDialog.thirdButtonText = thirdButtonText;
                inputDialog.thirdButtonListener = thirdButtonListener;
                inputDialog.show();
                return;
            default:
                UploadChooserDialog uploadDialog = this.dialog;
                uploadDialog.dismiss();
                Intent intent = new Intent(v.getContext(), FileChooserActivity.class);
                // The chooser is dismissed before the activity starts; the result comes back
                // through the dialog's pickerLauncher, and no launch options are passed.
                uploadDialog.pickerLauncher.launch(intent, null);
                return;
        }
    }
}
