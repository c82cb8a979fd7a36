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
                if (dialog.transmissionService == null) {
                    ToastUtil.show(LogSubscriber.decodeText(""));
                    return;
                }
                dialog.dismiss();
                InputFieldsDialog dialogx = new InputFieldsDialog(dialog.getContext());
                dialogx.title = LogSubscriber.decodeText("");
                TextInputEditText nameInputEditText = dialogx.addInputField(LogSubscriber.decodeText(""), 1);
                TextInputEditText TextInputEditText = dialogx.addInputField(LogSubscriber.decodeText(""), 3);
                // Secondary button only closes the dialog, so it has no listener
                String secondaryButtonText = LogSubscriber.decodeText("");
                dialogx.buttonCount++;
                dialogx.secondaryButtonText = secondaryButtonText;
                dialogx.secondaryButtonListener = null;
                String primaryButtonText = LogSubscriber.decodeText("");
                FileActionListener primaryButtonListener = new FileActionListener(dialog, nameInputEditText, TextInputEditText, 0);
                dialogx.buttonCount++;
                dialogx.primaryButtonText = primaryButtonText;
                dialogx.primaryButtonListener = primaryButtonListener;
                dialogx.show();
                return;
            default:
                UploadChooserDialog dialog2 = this.dialog;
                dialog2.dismiss();
                Intent intent = new Intent(v.getContext(), FileChooserActivity.class);
                dialog2.pickerLauncher.launch(intent, null);
                return;
        }
    }
}
