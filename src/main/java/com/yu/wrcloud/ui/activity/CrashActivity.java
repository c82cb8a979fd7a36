/*
 * Shows the error text passed in the launching intent and wires the toolbar, copy, restart and
 * help controls. The help button opens a bottom dialog with three actions: a server version check,
 * opening a web address, or starting an activity from an intent built from decoded strings. The
 * version check reads this package's version code and sends it through LanzouUploader's api on an
 * IO thread, with UpdateCheckSubscriber getting the result on the main thread.
 */
package com.yu.wrcloud.ui.activity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.pm.PackageInfoCompat;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.yu.wrcloud.R;

import app.actions.CrashClickListener;
import app.actions.UpdateCheckSubscriber;
import app.filelist.MultiActionClickListener;
import app.glide.LogSubscriber;
import common.BaseActivity;
import app.tabs.fragment.BottomActionDialog;
import app.transfer.LanzouUploader;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.util.ToastUtil;

public class CrashActivity extends BaseActivity {

    public ClipboardManager clipboardManager;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_error_logs);
        MaterialToolbar toolbar = findViewById(R.id.activity_toolbar);
        // The extra key comes from LogSubscriber.decodeText; if the extra is missing, message is
        // null and the TextView shows nothing.
        String message = getIntent().getStringExtra(LogSubscriber.decodeText(""));
        TextView textView = findViewById(R.id.error_message);
        textView.setText(message);
        // getSupportActionBar only returns this toolbar after setSupportActionBar has run, so
        // these two lines must stay in this order.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Navigation uses CrashClickListener with DEFAULT_INDEX (0); the restart button below
        // reuses the same class with index 1.
        toolbar.setNavigationOnClickListener(new CrashClickListener(this, DEFAULT_INDEX));
        // Public field set from a system service whose name is produced by decodeText; it stays
        // null until onCreate runs.
        clipboardManager = (ClipboardManager) getSystemService(LogSubscriber.decodeText(""));
        MaterialButton copy = findViewById(R.id.btn_copy);
        // The copy button hands the shown message and action code 5 to MultiActionClickListener.
        copy.setOnClickListener(new MultiActionClickListener(this, message, 5));
        MaterialButton restart = findViewById(R.id.btn_restart);
        restart.setOnClickListener(new CrashClickListener(this, 1));
        View helpButton = findViewById(R.id.btn_help);
        // 自定义对话框
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each help click from the clicked view's context, so no
                // dialog state carries over between clicks.
                BottomActionDialog dialog = new BottomActionDialog(v.getContext());
                dialog.setTitleText(LogSubscriber.decodeText(""));
                dialog.setContentText(LogSubscriber.decodeText(""));
                dialog.setFirstButtonText(LogSubscriber.decodeText(""), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkVersionCode();
                    }
                });
                dialog.setSecondButtonText(LogSubscriber.decodeText(""), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openWebsite();
                    }
                });
                dialog.setThirdButtonText(LogSubscriber.decodeText(""), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(LogSubscriber.decodeText(""),
                                Uri.parse(LogSubscriber.decodeText(""))));
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * The intent carries only a data Uri and no explicit action; any exception from startActivity
     * is caught and turned into a toast.
     */
    public final void openWebsite() {
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(LogSubscriber.decodeText("")));
            startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show(LogSubscriber.decodeText(""));
        }
    }

    private void checkVersionCode() {
        try {
            // Flags 0 ask only for basic package info; PackageInfoCompat gives the long version
            // code on every API level.
            long u = PackageInfoCompat.getLongVersionCode(getPackageManager().getPackageInfo(getPackageName(), 0));
            // The network call is subscribed on the IO scheduler and observed on the main thread,
            // so UpdateCheckSubscriber can touch views.
            LanzouUploader.getInstance().api.checkVersion(u)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new UpdateCheckSubscriber(this));
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the stack trace is printed and no version request is
            // sent.
            e.printStackTrace();
        }
    }

    public static final int DEFAULT_INDEX = 0;
}
