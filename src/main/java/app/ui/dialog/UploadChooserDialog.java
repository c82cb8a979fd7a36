/*
 * A full-screen bottom sheet that lists the upload options and hands each choice to a click
 * listener, an external activity or the tab pager. The constructor keeps the picker launcher and
 * host, and takes the transmission service from whichever tab is selected at that moment. onCreate
 * wires the cards and buttons and binds a switch to the static WrApplication.isSavedFlagOn, which
 * is also saved in SharedPreferences. Turning the switch on routes through a confirmation dialog,
 * while turning it off saves false at once.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.yu.wrcloud.R;
import com.yu.wrcloud.WrApplication;
import com.yu.wrcloud.service.TransmissionService;
import com.yu.wrcloud.ui.activity.UploadFileActivity;

import app.filelist2.FileDetailFragment;
import app.filelist2.LanzouFileListFragment;

import app.tabs.fragment.BottomActionDialog;
import app.tabs.fragment.TabPagerFragment;

import app.glide.LogSubscriber;

public class UploadChooserDialog extends BottomSheetDialog {
    public final ActivityResultLauncher<Intent> pickerLauncher;
    public final TabPagerFragment host;
    /**
     * Set once from the selected tab and not refreshed if the tab changes later; null unless that
     * tab is a LanzouFileListFragment or a FileDetailFragment.
     */
    public final TransmissionService transmissionService;

    public UploadChooserDialog(Context context, ActivityResultLauncher<Intent> pickerLauncher, TabPagerFragment host) {
        super(context, R.style.ThemeOverlay_Multi_BottomSheetDialog);
        this.pickerLauncher = pickerLauncher;
        this.host = host;
        Fragment selectedFragment = host.getSelectedFragment();
        this.transmissionService = selectedFragment instanceof LanzouFileListFragment ? ((LanzouFileListFragment) selectedFragment).transmissionService : selectedFragment instanceof FileDetailFragment ? ((FileDetailFragment) selectedFragment).transmissionService : null;
    }

    @Override // android.app.Dialog
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_chooser_dialog);
        // Called after setContentView so the window has its content. It stretches the sheet to
        // fill the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((MaterialButton) findViewById(R.id.dialog_back)).setOnClickListener(new SheetClickListener(this, 0));
        ((MaterialCardView) findViewById(R.id.upload_file)).setOnClickListener(new FolderActionListener(this, 0));
        ((MaterialCardView) findViewById(R.id.pick_json)).setOnClickListener(new SheetClickListener(this, 1));
        ((MaterialCardView) findViewById(R.id.upload_folder)).setOnClickListener(new FolderActionListener(this, 1));
        ((MaterialCardView) findViewById(R.id.upload_bulk)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // The sheet is dismissed first, and the upload activity is started from the
                // clicked view's context.
                UploadChooserDialog.this.dismiss();
                v.getContext().startActivity(new Intent(v.getContext(), UploadFileActivity.class));
            }
        });
        // A single editor is created here and shared by every switch callback. Each write calls
        // apply, which saves asynchronously.
        final SharedPreferences.Editor edit = getContext().getSharedPreferences(LogSubscriber.decodeText(""), Context.MODE_PRIVATE).edit();
        SwitchMaterial firstPartSwitch = (SwitchMaterial) findViewById(R.id.show_first_part);
        // The initial state comes from the in-memory static flag, not from reading the preference
        // back.
        firstPartSwitch.setChecked(WrApplication.isSavedFlagOn);
        firstPartSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override // android.widget.CompoundButton.OnCheckedChangeListener
            public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                // Passes the shared editor and the switch itself, so the confirmation dialog can
                // write the value and uncheck the switch.
                UploadChooserDialog.this.onShowFirstPartChanged(edit, compoundButton, z);
            }
        });
    }

    // Turning the switch on asks for confirmation before the flag is saved
    void onShowFirstPartChanged(final SharedPreferences.Editor edit, final CompoundButton compoundButton, boolean isChecked) {
        // Only the switch-on direction opens the dialog; unchecking goes straight to the code
        // below.
        if (isChecked) {
            BottomActionDialog actionDialog = new BottomActionDialog(getContext());
            actionDialog.titleText = LogSubscriber.decodeText("");
            // Back presses and outside taps won't close the dialog, so one of its two buttons has
            // to decide the saved value while the switch sits checked.
            actionDialog.setCancelable(false);
            actionDialog.contentText = LogSubscriber.decodeText("");
            String disableText = LogSubscriber.decodeText("");
            View.OnClickListener disableListener = new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    // The static flag is updated alongside the preference so that code reading
                    // WrApplication.isSavedFlagOn sees the change before any restart.
                    WrApplication.isSavedFlagOn = false;
                    edit.putBoolean(LogSubscriber.decodeText(""), false);
                    edit.apply();
                    // Unchecking fires onCheckedChanged again with false, which runs the off path
                    // below and saves false a second time.
                    compoundButton.setChecked(false);
                }
            };
            // Incremented once for each button configured, so it ends two above its starting
            // value.
            actionDialog.buttonMode++;
            actionDialog.firstButtonText = disableText;
            actionDialog.firstButtonListener = disableListener;
            String enableText = LogSubscriber.decodeText("");
            View.OnClickListener enableListener = new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    // The switch is already checked here, so only the flag and the preference are
                    // written.
                    WrApplication.isSavedFlagOn = true;
                    edit.putBoolean(LogSubscriber.decodeText(""), true);
                    edit.apply();
                }
            };
            actionDialog.buttonMode++;
            actionDialog.secondButtonText = enableText;
            actionDialog.secondButtonListener = enableListener;
            actionDialog.show();
            return;
        }
        // Reached both by unchecking the switch directly and by the disable button's
        // setChecked(false).
        WrApplication.isSavedFlagOn = false;
        edit.putBoolean(LogSubscriber.decodeText(""), false);
        edit.apply();
    }
}
