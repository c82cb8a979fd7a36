/*
 * Hosts a folder list for picking a folder, under a toolbar whose navigation click goes to
 * OnClickHandler. On first creation it adds a FolderListFragment with a ScreenCallbacks alpha
 * listener and without doubled top padding.
 */
package com.yu.wrcloud.ui.activity;

import android.os.Bundle;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.yu.wrcloud.R;

import app.filelist2.FolderListFragment;

import common.BaseActivity;
import app.tabs.fragment.InfiniteScrollFragment;
import app.tabs.fragment.OnClickHandler;

import app.dispatch.ScreenCallbacks;

public class LanzouFolderActivity extends BaseActivity {
    public static final int DEFAULT_VALUE;
    public AppBarLayout appBarLayout;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_select);
        appBarLayout = findViewById(R.id.app_bar_layout);
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new OnClickHandler(this, 7));

        // After recreation the fragment manager restores the existing list fragment, so a new one
        // is added only on first creation.
        if (savedInstanceState == null) {
            InfiniteScrollFragment fragment = new FolderListFragment();
            fragment.alphaListener = new ScreenCallbacks(this, 16);
            fragment.doubleTopPadding = false;

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit();
        }
    }
}
