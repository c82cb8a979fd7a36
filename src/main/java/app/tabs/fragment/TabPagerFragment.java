/*
 * Hosts a TabLayout over a ViewPager2 whose pages are the fragments list, kept index-aligned with
 * the tabs. A subclass assigns tabLayout and viewPager before onViewCreated runs; the method then
 * builds the adapter and either calls setupTabs or rebuilds tabs from restored child fragments.
 * addFragment appends a page and tab; selecting a tab runs syncTabs, which, when tabsEnabled,
 * deletes every tab and page right of the selection, so the tabs act as a stack that tryPopTab and
 * back navigation unwind.
 */
package app.tabs.fragment;

import app.cloud.task.TaskDispatcher;
import app.dispatch.ScreenCallbacks;
import app.glide.LogSubscriber;
import app.files.DimenUtils;
import app.files.ViewPaddings;
import com.yu.wrcloud.R;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class TabPagerFragment extends BaseFragment
        implements TabLayout.OnTabSelectedListener {
    public ViewPager2 viewPager;
    /**
     * Index i is both the page the adapter returns and the tab at position i; every change must
     * keep them aligned.
     */
    public final List<Fragment> fragments = new ArrayList<>();
    public TabPagerAdapter pagerAdapter;
    public TabLayout tabLayout;
    public TabLayout.OnTabSelectedListener tabSelectedListener;
    /**
     * When false, tabs lose their background and close button, a page change callback is
     * registered, and syncTabs removes nothing.
     */
    public boolean tabsEnabled = true;
    public boolean topMarginApplied = false;

    public abstract void setupTabs();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Without both views nothing is set up and pagerAdapter stays null, which addFragment and
        // syncTabs depend on.
        if (tabLayout == null || viewPager == null) {
            return;
        }

        pagerAdapter = new TabPagerAdapter(
                getChildFragmentManager(),
                getLifecycle()
        );
        viewPager.setAdapter(pagerAdapter);

        tabLayout.addOnTabSelectedListener(this);
        if (!tabsEnabled) {
            viewPager.registerOnPageChangeCallback(new TabPageChangeListener(this));
        }

        if (savedInstanceState == null) {
            tabLayout.getBackground().setAlpha(0);
            setupTabs();
        } else {
            List<Fragment> foundFragments = getChildFragmentManager().getFragments();
            for (int i = 0; i < foundFragments.size(); i++) {
                Fragment fragment = foundFragments.get(i);
                // Only InfiniteScrollFragment children are rebuilt, each titled from the argument
                // addFragment stores under the same key.
                if (fragment instanceof InfiniteScrollFragment) {
                    String name;
                    Bundle arguments = fragment.getArguments();
                    if (arguments != null) {
                        name = arguments.getString(LogSubscriber.decodeText(""));
                    } else {
                        name = LogSubscriber.decodeText("");
                    }

                    ((InfiniteScrollFragment) fragment).alphaListener = new TaskDispatcher(this, 1);
                    fragments.add(fragment);
                    addTab(name);
                }
            }
            // After the tabs are re-added, the pager is moved to whichever tab TabLayout reports
            // as selected.
            viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());
        }

        if (topMarginApplied) return;
        // The tab bar's top margin is the DimenUtils dimension plus the pager's fixed padding, for
        // example 24 + 8 = 32 px.
        int fixedPaddingPx = ViewPaddings.getFixedPaddingPx(viewPager);
        int statusBarHeight = DimenUtils.getNamedDimensionPx(requireContext());

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tabLayout.getLayoutParams();
        params.topMargin = statusBarHeight + fixedPaddingPx;
    }


    public void setBackgroundAlpha(int alpha) {
        // mutate keeps the alpha change from reaching other drawables that share this background's
        // state.
        tabLayout.getBackground().mutate().setAlpha(alpha);
    }

    public Fragment getSelectedFragment() {
        int selectedTabPosition = tabLayout.getSelectedTabPosition();
        // Null when no pages exist or nothing is selected; otherwise the tab position indexes
        // fragments directly.
        if (fragments.isEmpty() || selectedTabPosition == -1) return null;
        return fragments.get(selectedTabPosition);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        syncTabs();
    }

    public void setTabSelectedListener(TabLayout.OnTabSelectedListener listener) {
        tabSelectedListener = listener;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @SuppressLint("ClickableViewAccessibility")
    public final void addTab(String name) {
        TabLayout.Tab tab = tabLayout.newTab();
        LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.item_tab_title, tabLayout, false);

        // The inflated item must hold the title at child 0 and the close button at child 1;
        // syncTabs relies on the same order.
        TextView title = (TextView) view.getChildAt(0);
        title.setText(name);

        if (!tabsEnabled) {
            title.setBackground(null);

            View closeButton = view.getChildAt(1);
            closeButton.setVisibility(View.GONE);
        }

        tab.setCustomView(view);
        // With tabs enabled the new tab is selected at once, which fires onTabSelected and thus
        // syncTabs.
        tabLayout.addTab(tab, tabsEnabled);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        if (tabSelectedListener != null) {
            tabSelectedListener.onTabReselected(tab);
        }
    }


    /**
     * true lets back navigation proceed; false means a tab was popped. With three tabs and the
     * third selected, the second is selected and syncTabs drops the third.
     */
    public final Boolean tryPopTab() {
        if (!tabsEnabled || fragments.size() < 2) return true;
        int selectedTabPosition = tabLayout.getSelectedTabPosition();

        TabLayout.Tab tab = tabLayout.getTabAt(selectedTabPosition - 1);
        // getTabAt returns null for position -1, so with the first tab selected nothing is popped.
        if (tab == null) return true;

        tab.select();
        return false;
    }

    public static final int INITIAL_POSITION = 0;

    public final void addFragment(String title, Fragment fragment) {
        if (fragment instanceof InfiniteScrollFragment) {
            ((InfiniteScrollFragment) fragment).alphaListener = new ScreenCallbacks(this, 3);
        }

        // The page is appended before addTab, so the selection callback already sees as many pages
        // as tabs.
        fragments.add(fragment);

        Bundle arguments = fragment.getArguments();
        if (arguments == null) {
            arguments = new Bundle();
            arguments.putString(LogSubscriber.decodeText(""), title);
            fragment.setArguments(arguments);
        } else {
            arguments.putString(LogSubscriber.decodeText(""), title);
        }

        addTab(title);

        // With tabs enabled the selected position is the newly added last tab, so the adapter and
        // pager are told about that index.
        int targetPos = tabLayout.getSelectedTabPosition();
        pagerAdapter.notifyItemInserted(targetPos);
        viewPager.setCurrentItem(targetPos, false);
    }

    /**
     * Синхронизирует вкладки и страницы с выбранной вкладкой.
     */
    public final void syncTabs() {
        int selectedTabPosition = tabLayout.getSelectedTabPosition();
        int tabCount = tabLayout.getTabCount();

        int removedCount = 0; // Сколько вкладок уже удалили в этом цикле

        // Iterates the original count while removing; removedCount shifts each index back. With 4
        // tabs and tab 1 selected, i = 2 removes at 2, then i = 3 removes at 3 - 1 = 2, leaving
        // two tabs.
        for (int i = 0; i < tabCount; i++) {
            // Если вкладки включены, удаляем все, что правее выбранной
            if (!tabsEnabled || i <= selectedTabPosition) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    LinearLayout layout = (LinearLayout) tab.getCustomView();
                    TextView text = (TextView) layout.getChildAt(0);

                    // The selected tab gets bold, selected text and, with tabs enabled, a hidden
                    // close button; the others show theirs.
                    if (tab.isSelected()) {
                        text.getPaint().setFakeBoldText(true);
                        text.setSelected(true);
                        if (tabsEnabled) layout.getChildAt(1).setVisibility(View.GONE);
                    } else {
                        text.setSelected(false);
                        text.getPaint().setFakeBoldText(false);
                        if (tabsEnabled) layout.getChildAt(1).setVisibility(View.VISIBLE);
                    }
                }

                if (viewPager.getCurrentItem() != selectedTabPosition) {
                    viewPager.setCurrentItem(selectedTabPosition);
                }
            } else {
                // Удаляем лишнюю вкладку
                int position = i - (removedCount++);

                tabLayout.removeTabAt(position);

                // Удаляем данные и уведомляем адаптер
                fragments.remove(position);
                pagerAdapter.notifyItemRangeRemoved(position, 1);
            }
        }

        // Обновляем фон, если ViewPager не на выбранной вкладке
        if (selectedTabPosition != viewPager.getCurrentItem()) {
            Fragment fragment = getSelectedFragment();
            int alpha = 0;
            if (fragment instanceof InfiniteScrollFragment) {
                alpha = ((InfiniteScrollFragment) fragment).computeAlpha();
            }
            setBackgroundAlpha(alpha);
        }
    }

    @Override
    public boolean canNavigateBack() {
        Fragment fragment = getSelectedFragment();
        // Back is allowed only when the selected page is an InfiniteScrollFragment that allows it
        // and tryPopTab popped nothing; tryPopTab runs only after the first two checks pass.
        return (fragment instanceof InfiniteScrollFragment) && ((InfiniteScrollFragment) fragment).canNavigateBack() && tryPopTab();
    }

    public class TabPagerAdapter extends FragmentStateAdapter {

        public TabPagerAdapter(
                FragmentManager fragmentManager,
                Lifecycle lifecycle) {
            super(fragmentManager, lifecycle);
        }

        @Override
        public Fragment createFragment(int position) {
            // Returns the existing instance from the list instead of creating a new one.
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }

    public long findLastItemId() {
        int index = fragments.size();
        // Scans from the last page backwards and returns the first stored id; -1 doubles as the
        // absent marker, so a stored -1 is skipped.
        while (--index >= 0) {
            Bundle arguments = fragments.get(index).getArguments();
            if (arguments == null) continue;
            long itemId = arguments.getLong(LogSubscriber.decodeText(""), -1);
            if (itemId != -1) return itemId;
        }
        return -1;
    }
}
