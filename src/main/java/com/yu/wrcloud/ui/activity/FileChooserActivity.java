/*
 * Hosts FileTabsFragment in fragment_container and lets that fragment install its own toolbar as
 * this screen's action bar through setToolbar.
 */
package com.yu.wrcloud.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.MaterialToolbar;
import com.yu.wrcloud.R;

import app.filelist2.FileTabsFragment;
import common.BaseActivity;

/**
 *  选择文件
 * */
public class FileChooserActivity extends BaseActivity {

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_chooser);
        // Adding only on a first start keeps a second fragment from being stacked on the one the
        // FragmentManager restores after recreation.
        if(savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.fragment_container, new FileTabsFragment());
            transaction.commit();
        }

    }

    /** The chooser fragment's toolbar becomes this screen's action bar; its navigation closes the screen. */
    public void setToolbar(MaterialToolbar toolbar) {
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
    }
}
