/*
 * Starts TransmissionService, then turns the Uri this activity was launched with into a link
 * string. It passes that string to a new ShareLinkFragment as an argument.
 */
package com.yu.wrcloud.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.MaterialToolbar;
import com.yu.wrcloud.R;
import com.yu.wrcloud.service.TransmissionService;

import app.filelist2.ShareLinkFragment;
import app.glide.LogSubscriber;
import common.BaseActivity;
import app.tabs.fragment.OnClickHandler;

/**
 *  解析文件，获取真实链接
 * */
public class FileDecodeActivity extends BaseActivity {
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_file_decode);
        // A started service keeps running after this screen closes, unlike a bound one.
        startService(new Intent(this, TransmissionService.class));
        MaterialToolbar toolbar = findViewById(R.id.activity_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new OnClickHandler(this, 5));
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // Only host and path are kept after a decoded prefix, so query and fragment parts are
        // dropped. For example, host "example.com" and path "/abc" give the prefix followed by
        // "example.com/abc", and a launch with no data gives "".
        String url = uri != null ? (LogSubscriber.decodeText("") + uri.getHost() + uri.getPath()) : "";
        // After recreation the restored fragment keeps its first arguments, so the link is not
        // rebuilt into a new fragment.
        if(bundle == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            Bundle arguments = new Bundle();
            arguments.putString(LogSubscriber.decodeText(""), url);
            // The second argument is always an empty string here.
            arguments.putString(LogSubscriber.decodeText(""), "");
            Fragment fragment = new ShareLinkFragment();
            fragment.setArguments(arguments);
            transaction.replace(R.id.fragment_container, fragment);
            transaction.commit();
        }
    }

    public static final int DEFAULT_MODE = 0;
}
