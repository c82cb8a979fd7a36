/*
 * Keeps the owner's TabLayout in step with page changes on a ViewPager2 by selecting the tab at
 * the new position and then calling the owner's syncTabs.
 */
package app.tabs.fragment;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/**
 * 标签页切换监听器
 */
public class TabPageChangeListener extends ViewPager2.OnPageChangeCallback {

    /**
     * 分页碎片拥有者
     */
    public final TabPagerFragment owner;

    public TabPageChangeListener(TabPagerFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        TabLayout.Tab tab = owner.tabLayout.getTabAt(position);
        // When no tab exists at this position, both the selection and syncTabs are skipped.
        if (tab == null) {
            return;
        }
        tab.select();
        owner.syncTabs();
    }
}
