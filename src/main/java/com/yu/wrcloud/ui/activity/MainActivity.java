/*
 * Hosts the main screen: three fragments are shown in a `ViewPager2` without swiping, and the
 * bottom navigation's selections are handed to `ScreenCallbacks`. The `fragments` list is the one
 * source the adapter, back handling and upload menu all index into. On first launch it is filled
 * with new instances; after recreation it is refilled from the fragments the manager restored, so
 * the adapter keeps reusing them. Back presses go to the current fragment first, then to a
 * double-press-to-exit check. The bottom bar can be slid in and out, and the upload menu opens a
 * chooser wired to an activity-result launcher that reports to `TaskDispatcher`.
 */
package com.yu.wrcloud.ui.activity;

import app.cloud.task.TaskDispatcher;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.yu.wrcloud.R;

import java.util.ArrayList;
import java.util.List;

import app.dispatch.ScreenCallbacks;

import androidx.activity.result.contract.ActivityResultContracts;

import exit.ExitController;

import androidx.core.view.WindowCompat;

import app.filelist2.HomeFragment;
import app.filelist2.TabContainerFragment;
import app.filelist2.TabbedFragment;

import app.tabs.fragment.BaseFragment;
import app.tabs.fragment.OnClickHandler;
import app.tabs.fragment.TabPagerFragment;
import app.tabs.fragment.TitleClickListener;

import app.ui.dialog.UploadChooserDialog;

import androidx.core.content.ContextCompat;


import com.google.android.material.animation.AnimationUtils;

import app.glide.LogSubscriber;

import app.util.ToastUtil;

//主界面活动
public class MainActivity extends AppCompatActivity {
    public static final int DEFAULT_TAB = 0;
    /**
     * Registered in `onCreate` and passed to the upload dialog; results are delivered to the
     * `TaskDispatcher` given at registration.
     */
    public ActivityResultLauncher<Intent> resultLauncher;
    //分页器
    public ViewPager2 viewPager;
    //应用title
    public AppBarLayout appBar;
    //底部导航栏
    public BottomNavigationView bottomNavigation;

    //主页面的Fragment集合
    public final List<Fragment> fragments = new ArrayList<>();
    //第一次检测返回键时间 (长整型)
    public long lastBackPressTime = 0;
    //主页面分页管理器
    public final class MainPagerAdapter extends FragmentStateAdapter {
        public MainPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
            super(fragmentManager, lifecycle);
        }
        @Override
        public Fragment createFragment(int position) {
            // Returns the existing instance rather than a new one, so each page is the same object
            // stored in `fragments`.
            return fragments.get(position);
        }
        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }
    //处理返回
    public final void handleBackPress() {
        long currentTime = System.currentTimeMillis();
        // With the first press at 10000 ms, a press at 11000 (gap 1000) exits, but a press at
        // 12000 (gap 2000) only starts a new window.
        if (currentTime - lastBackPressTime > 1500) {
            lastBackPressTime = currentTime;
            ToastUtil.show(LogSubscriber.decodeText(""));
        } else {
            // Resetting to 0 means a press after exit handling starts over as a first press.
            lastBackPressTime = 0;
            ToastUtil.show(LogSubscriber.decodeText(""));
            ExitController.exitApp();
        }
    }

    public void refreshBottomNavigation() {
        // A nonzero offset means hidden or mid-slide, so it shows the bar; at offset 0 it hides
        // it, making this a toggle.
        animateBottomNavigation(bottomNavigation.getTranslationY() != 0f);
    }

    @SuppressLint("RestrictedApi")
    public void animateBottomNavigation(boolean show) {
        // Only showing is skipped when already in place; hiding has no such check and re-animates
        // to the same offset.
        if (show && bottomNavigation.getTranslationY() == 0f) return;
        // Moving by the bar's full height places it just below its laid-out position, out of view.
        bottomNavigation.animate()
                .translationY(show ? 0f : bottomNavigation.getHeight())
                .setDuration(300)
                .setInterpolator(AnimationUtils.FAST_OUT_SLOW_IN_INTERPOLATOR);
    }

    public void setAppBarAlpha(int alpha) {
        // Changes the shared background drawable's alpha (0–255); onCreate starts it at 0 on first
        // launch.
        appBar.getBackground().setAlpha(alpha);
    }

    @Override
    public void onBackPressed() {
        int currentTabIndex = viewPager.getCurrentItem();
        Fragment currentFragment =
                fragments.get(currentTabIndex);
        if (currentFragment instanceof BaseFragment) {
            // When a `BaseFragment` returns false, the activity does nothing more for that press.
            if (((BaseFragment) currentFragment).canNavigateBack())
                handleBackPress();
        } else handleBackPress();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏配置
        Window window = getWindow();
        // False asks for light status-bar icons, which suit a dark bar background.
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(false);
        setContentView(R.layout.activity_main);
        //初始UI
        MaterialToolbar toolbar = findViewById(R.id.action_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener((view) ->
                sendBroadcast(new Intent(LogSubscriber.decodeText(""))));
        //判断是否是初次启动 (第一次启动是null)
        appBar = findViewById(R.id.app_bar);
        bottomNavigation = findViewById(R.id.bottom_navigation);
        // Only fresh launches build new fragments; after recreation the manager has already
        // restored them, and new instances would sit beside the restored ones.
        if (savedInstanceState == null) {
            //appBar alpha
            appBar.getBackground().setAlpha(0);
            //fragments
            //初始化Fragments
            Bundle tabContainerArgs = new Bundle();
            Fragment tabContainerFragment = new TabContainerFragment();
            tabContainerFragment.setArguments(tabContainerArgs);
            fragments.add(tabContainerFragment);
            Bundle tabbedArgs = new Bundle();
            Fragment tabbedFragment = new TabbedFragment();
            tabbedFragment.setArguments(tabbedArgs);
            fragments.add(tabbedFragment);
            Bundle fileListArgs = new Bundle();
            Fragment fileListFragment = new HomeFragment();
            fileListFragment.setArguments(fileListArgs);
            fragments.add(fileListFragment);
        }else {
            //获取重建的Fragments
            List<Fragment> recreateFragments =
                    getSupportFragmentManager().getFragments();
            for (Fragment fragment : recreateFragments) {
                // The non-short-circuit `|` evaluates all three checks, with the same result as
                // `||`. Other restored fragments, such as ones nested elsewhere, are left out.
                boolean isFragment =
                        fragment instanceof TabContainerFragment
                        | fragment instanceof HomeFragment
                        | fragment instanceof TabbedFragment;
                if (isFragment) fragments.add(fragment);
            }
        }
        //viewPager
        viewPager = findViewById(R.id.view_pager);
        // A limit of 4 covers all three pages, so none is destroyed when switching.
        viewPager.setOffscreenPageLimit(4);
        // Swiping is off, so page changes only come from code.
        viewPager.setUserInputEnabled(false);
        viewPager.setAdapter(
                new MainPagerAdapter(
                        getSupportFragmentManager(),
                        getLifecycle()
        ));
        //bottomNavigationView
        bottomNavigation.setOnItemSelectedListener(new ScreenCallbacks(this, 17));
        // Registration happens in `onCreate` because launchers must be registered before the
        // activity is started.
        resultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new TaskDispatcher(this, 14));
        toolbar.setOnClickListener(new TitleClickListener(this, 9));
        findViewById(R.id.adb_button).setOnClickListener(
                new OnClickHandler(this, 9));
        //权限请求
        if (ContextCompat.checkSelfPermission(this,
                LogSubscriber.decodeText("")
        ) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 identifies this request in the permission result callback.
            requestPermissions(
                    new String[] { LogSubscriber.decodeText("") }, 1);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_options_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_upload) {
            // The cast requires entry 0 to be a `TabPagerFragment`. After recreation, entry 0 is
            // whichever matching fragment the manager listed first.
            TabPagerFragment tabPagerFragment = (TabPagerFragment) fragments.get(0);
            UploadChooserDialog dialog = new UploadChooserDialog(this, resultLauncher, tabPagerFragment);
            dialog.show();
            return true;
        }else return super.onOptionsItemSelected(item);
    }
}
