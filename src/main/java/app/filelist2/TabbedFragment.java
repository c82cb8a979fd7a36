/*
 * Shows a ViewPager2 whose pages are the fragments list, and a ScrollTabView with one tab per page
 * in the same order. On first creation, onViewCreated fills the list with a DownloadListFragment
 * and a TransmissionFragment. When the view is rebuilt without saved state it reuses the list, and
 * after a state restore it collects the restored InfiniteScrollFragment children instead. Every
 * page shares a listener that fades the container background and, inside MainActivity, the app
 * bar. Back navigation is delegated to the current page.
 */
package app.filelist2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.yu.wrcloud.R;
import com.yu.wrcloud.ui.activity.MainActivity;
import com.yu.wrcloud.view.ScrollTabView;

import java.util.ArrayList;
import java.util.List;

import app.files.DimenUtils;
import app.files.ViewPaddings;
import app.tabs.fragment.BaseFragment;
import app.tabs.fragment.InfiniteScrollFragment;
import app.glide.LogSubscriber;

/**
 * 具有选项卡的文件列表界面
 */
public class TabbedFragment extends BaseFragment {
    public final static int INITIAL_POSITION = 0;
    public final static int INITIAL_STATE = 0;
    /**
     * Source for both the adapter and canNavigateBack. As a field it outlives the view, which lets
     * a rebuilt view reuse the same pages.
     */
    public final List<Fragment> fragments = new ArrayList<>();
    public FrameLayout containerLayout;
    public ViewPager2 viewPager;
    public ScrollTabView tabView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_common_tabbed, container, false);
    }

    @Override
    public void onDestroyView() {
        // Detach the tab view from the pager
        viewPager.unregisterOnPageChangeCallback(tabView.pageChangeCallback);
        super.onDestroyView();
    }

    @Override
    public boolean canNavigateBack() {
        // Relies on the list order matching pager positions; a current page that is not an
        // InfiniteScrollFragment yields false.
        Fragment fragment = fragments.get(viewPager.getCurrentItem());
        return fragment instanceof InfiniteScrollFragment && ((InfiniteScrollFragment) fragment).canNavigateBack();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        viewPager = view.findViewById(R.id.view_pager);
        tabView = view.findViewById(R.id.tab_view);
        containerLayout = view.findViewById(R.id.fll_container_layout);

        InfiniteScrollFragment.OnAlphaChangeListener listener = new InfiniteScrollFragment.OnAlphaChangeListener() {
            @Override
            public void onAlphaChanged(int alpha) {
                // mutate gives this view's background its own drawable state, so the alpha change
                // does not reach other views sharing that drawable.
                containerLayout.getBackground().mutate().setAlpha(alpha);
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).appBar.getBackground().setAlpha(alpha);
                }
            }
        };
        // Pages in this branch keep the listener set when they were created. It reads
        // containerLayout through this fragment, so it acts on the new view.
        if (savedInstanceState == null && !fragments.isEmpty()) {
            // The view is rebuilt from the back stack: the pager keeps its pages, only their tabs are new
            for (Fragment fragment : fragments) {
                tabView.addTab(getLayoutInflater(), fragment.getArguments().getString(LogSubscriber.decodeText("")));
            }
        } else if (savedInstanceState == null) {
            // The download list is added first, so it sits at position 0 and matches the first tab
            // added below.
            DownloadListFragment listFragment = new DownloadListFragment();
            listFragment.alphaListener = listener;

            Bundle bundle = new Bundle();
            bundle.putString(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""));
            TransmissionFragment transmissionFragment = new TransmissionFragment();
            transmissionFragment.alphaListener = listener;
            transmissionFragment.setArguments(bundle);

            Bundle listArgs = new Bundle();
            listArgs.putString(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""));
            listFragment.setArguments(listArgs);

            fragments.add(listFragment);
            fragments.add(transmissionFragment);
            tabView.addTab(getLayoutInflater(), LogSubscriber.decodeText(""));
            tabView.addTab(getLayoutInflater(), LogSubscriber.decodeText(""));
        } else {
            // 恢复状态
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            // Restored children are new instances without the old listener, so it is attached
            // again; other child types are skipped.
            for (Fragment fragment : fragments) {
                if (fragment instanceof InfiniteScrollFragment) {
                    ((InfiniteScrollFragment) fragment).alphaListener = listener;

                    this.fragments.add(fragment);
                    tabView.addTab(getLayoutInflater(), fragment.getArguments().getString(LogSubscriber.decodeText("")));
                }
            }
        }

        tabView.setUpWithAdapter(viewPager);

        // The adapter reads fragments live, so the list must be complete before this point; on
        // first creation, for example, getItemCount gives 2.
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), getLifecycle()));

        // The tab's top margin is the sum of the pager's fixed padding and a dimension read from
        // the context; for example, 16 px and 24 px give 40 px.
        int fixedPaddingPx = ViewPaddings.getFixedPaddingPx(viewPager);
        int statusBarHeight = DimenUtils.getNamedDimensionPx(getContext());
        ((ViewGroup.MarginLayoutParams) tabView.getLayoutParams()).topMargin = statusBarHeight + fixedPaddingPx;
    }

    public class TabPagerAdapter extends FragmentStateAdapter {
        public TabPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
            super(fragmentManager, lifecycle);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return fragments.get(position);
        }
    }
}
