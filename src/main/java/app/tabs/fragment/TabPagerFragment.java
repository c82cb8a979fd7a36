package app.tabs.fragment;

import app.cloud.task.TaskDispatcher;
import app.dispatch.ActionDispatcher;
import app.glide.LogSubscriber;
import app.pool.ObjectPool;
import app.files.DimenUtils;
import app.files.ViewPaddings;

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
    public final List<Fragment> fragments = new ArrayList<>();
    public TabPagerAdapter pagerAdapter;
    public TabLayout tabLayout;
    public TabLayout.OnTabSelectedListener tabSelectedListener;
    public boolean tabsEnabled = true;
    public boolean topMarginApplied = false;

    public abstract void setupTabs();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (tabLayout == null && viewPager == null) {
            return;
        }

        pagerAdapter = new TabPagerAdapter(
                lI1Ill1lIl1lII1II(),
                l1IIll1llll
        );
        viewPager.setAdapter(pagerAdapter);

        tabLayout.addOnTabSelectedListener(this);
        if (!tabsEnabled) {
            viewPager.l1Il1lI1llIl1l1l.IIlI11llIll1.add(new TabPageChangeListener(this));
        }

        if (savedInstanceState == null) {
            tabLayout.getBackground().setAlpha(0);
            setupTabs();
        } else {
            List<Fragment> foundFragments = lI1Ill1lIl1lII1II().lIIl11l1II1l111();
            for (int i = 0; i < foundFragments.size(); i++) {
                Fragment fragment = foundFragments.get(i);
                if (fragment instanceof InfiniteScrollFragment) {
                    String name;
                    Bundle arguments = fragment.Il1lIIIIl11;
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
            viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());
        }

        if (topMarginApplied) return;
        int fixedPaddingPx = ViewPaddings.getFixedPaddingPx(viewPager);
        int statusBarHeight = DimenUtils.getStatusBarHeight(llIlI1IIl1lI1lI());

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tabLayout.getLayoutParams();
        params.topMargin = statusBarHeight + fixedPaddingPx;
    }


    public void setBackgroundAlpha(int alpha) {
        tabLayout.getBackground().mutate().setAlpha(alpha);
    }

    public Fragment getSelectedFragment() {
        int selectedTabPosition = tabLayout.getSelectedTabPosition();
        if (fragments.isEmpty() || selectedTabPosition == -1) return null;
        return fragments.get(selectedTabPosition);
    }

    @Override
    public void lII1llIlllI1II11(TabLayout.Tab tab) {
        syncTabs();
    }

    public void setTabSelectedListener(TabLayout.OnTabSelectedListener listener) {
        tabSelectedListener = listener;
    }

    @Override
    public void I1Il1IIlI1(TabLayout.Tab tab) {

    }

    @SuppressLint("ClickableViewAccessibility")
    public final void addTab(String name) {
        TabLayout.Tab tab = tabLayout.lI11II1II11Il1Il1I();
        LinearLayout view = (LinearLayout) IlIIIlIIIll1l().inflate(2131493020, tabLayout, false);

        TextView title = (TextView) view.getChildAt(0);
        title.setText(name);

        if (!tabsEnabled) {
            title.setBackground(null);

            View closeButton = view.getChildAt(1);
            closeButton.setVisibility(View.GONE);
        }

        tab.II11lllIIllI = view;
        tab.II11lllIIllI();
        tabLayout.IIlI11llIll1(tab, tabsEnabled);
    }

    @Override
    public void Il1l11IIl1llIllIlll(TabLayout.Tab tab) {
        if (tabSelectedListener != null) {
            tabSelectedListener.Il1l11IIl1llIllIlll(tab);
        }
    }


    public final Boolean tryPopTab() {
        if (!tabsEnabled || fragments.size() < 2) return true;
        int selectedTabPosition = tabLayout.getSelectedTabPosition();

        TabLayout.Tab tab = tabLayout.I1Ill1I1llI11l11III(selectedTabPosition - 1);
        if (tab == null) return true;

        tab.lII11IIlIll1I1IlI1();
        return false;
    }

    public static final int INITIAL_POSITION = 0;

    public final void addFragment(String title, Fragment fragment) {
        if (fragment instanceof InfiniteScrollFragment) {
            ((InfiniteScrollFragment) fragment).alphaListener = new ActionDispatcher(this, 3);
        }

        fragments.add(fragment);

        Bundle arguments = fragment.Il1lIIIIl11;
        if (arguments == null) {
            arguments = new Bundle();
            arguments.putString(LogSubscriber.decodeText(""), title);
            fragment.ll1Il1lII1I(arguments);
        } else {
            arguments.putString(LogSubscriber.decodeText(""), title);
        }

        addTab(title);

        int targetPos = tabLayout.getSelectedTabPosition();
        pagerAdapter.l1Il1lI1llIl1l1l(targetPos);
        viewPager.II11lllIIllI(targetPos, false);
    }

    /**
     * Синхронизирует вкладки и страницы с выбранной вкладкой.
     */
    public final void syncTabs() {
        int selectedTabPosition = tabLayout.getSelectedTabPosition();
        int tabCount = tabLayout.getTabCount();

        int removedCount = 0; // Сколько вкладок уже удалили в этом цикле

        for (int i = 0; i < tabCount; i++) {
            // Если вкладки включены, удаляем все, что правее выбранной
            if (!tabsEnabled || i <= selectedTabPosition) {
                TabLayout.Tab tab = tabLayout.I1Ill1I1llI11l11III(i);
                if (tab != null) {
                    LinearLayout layout = (LinearLayout) tab.II11lllIIllI;
                    TextView text = (TextView) layout.getChildAt(0);

                    if (tab.IIlI11llIll1()) {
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

                TabLayout.Tab current = tabLayout.lI11II1II11Il1Il1I;
                int activeIndex = (current != null) ? current.I1ll111IllllI1lI : 0;

                tabLayout.lI11lIl111I1II1I1(position);

                TabLayout.Tab removedTab = tabLayout.I1Ill1I1llI11l11III.remove(position);
                if (removedTab != null) {
                    removedTab.llIl1IlI1Ill111();
                    ((ObjectPool) TabLayout.I1ll1I111ll).release(removedTab);
                }

                // Пересчитываем индексы оставшихся вкладок
                int tabsLen = tabLayout.I1Ill1I1llI11l11III.size();
                for (int index = position; index < tabsLen; index++) {
                    tabLayout.I1Ill1I1llI11l11III.get(index).I1ll111IllllI1lI = index;
                }

                // Если удалили активную вкладку, выбираем предыдущую
                if (activeIndex == position) {
                    TabLayout.Tab nextTab = tabLayout.I1Ill1I1llI11l11III.isEmpty()
                            ? null
                            : tabLayout.I1Ill1I1llI11l11III.get(Math.max(0, position - 1));
                    tabLayout.Il1lIIIIl11(nextTab);
                }

                // Удаляем данные и уведомляем адаптер
                fragments.remove(position);
                pagerAdapter.IIlI11llIll1.I1I1II111ll(position, 1);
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
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }

    public long findLastItemId() {
        int index = fragments.size();
        while (--index > 0) {
            Bundle arguments = fragments.get(index).Il1lIIIIl11;
            if (arguments == null) continue;
            long itemId = arguments.getLong(LogSubscriber.decodeText(""), -1);
            if (itemId != -1) return itemId;
        }
        return -1;
    }
}
