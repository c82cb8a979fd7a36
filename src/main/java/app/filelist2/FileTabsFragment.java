/*
 * This is a file chooser screen: a ViewPager2 holds eight chooser tabs, under a toolbar with
 * title, confirm and search buttons. onCreate takes the FileSearchViewModel from the activity, so
 * ConfirmSelectionClickListener reads the list that is shared at activity scope. onCreateView
 * inflates the layout and stores the tab layout and pager in the inherited fields. setupTabs
 * supplies the pages, and onViewCreated wires up the toolbar and buttons. The host must be a
 * FileChooserActivity, otherwise the toolbar cast throws ClassCastException.
 */
package app.filelist2;

import static app.glide.LogSubscriber.decodeText;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.yu.wrcloud.R;
import com.yu.wrcloud.ui.activity.FileChooserActivity;

import app.files.search.FileSearchViewModel;
import app.tabs.fragment.TabPagerFragment;
import app.tabs.fragment.TitleClickListener;

public class FileTabsFragment extends TabPagerFragment {
    public static final int PAGE_START = 0;

    public FileSearchViewModel viewModel;
    public AppBarLayout appBarLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tabsEnabled = false;
        topMarginApplied = true;
        View root = inflater.inflate(R.layout.fragment_slider_tabs_file, container, false);

        TabLayout tabLayout = root.findViewById(R.id.fixed_tabs);
        ViewPager2 view_pager = root.findViewById(R.id.view_pager);
        // ViewPager2 keeps six pages alive on each side of the current one. From the first tab,
        // pages 1 to 6 stay created and only the last is not.
        view_pager.setOffscreenPageLimit(6);

        this.tabLayout = tabLayout;
        this.viewPager = view_pager;
        return root;
    }

    @Override
    public void setupTabs() {
        // The order of these calls sets the tab order, so index 0 is AllFileChooserFragment.
        // Titles are decoded at runtime.
        addFragment(decodeText(""), new AllFileChooserFragment());
        addFragment(decodeText(""), new DocumentChooserFragment());
        addFragment(decodeText(""), new AppChooserFragment());
        addFragment(decodeText(""), new ArchiveChooserFragment());
        addFragment(decodeText(""), new ApkChooserFragment());
        addFragment(decodeText(""), new ImageChooserFragment());
        addFragment(decodeText(""), new AudioChooserFragment());
        addFragment(decodeText(""), new VideoChooserFragment());
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The provider is scoped to requireActivity rather than this fragment, so every fragment
        // in the same activity gets this same instance.
        ViewModelProvider provider = new ViewModelProvider(requireActivity());
        viewModel = provider.get(FileSearchViewModel.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // appBarLayout is only set here, so setBackgroundAlpha throws NullPointerException if it
        // is called before the view exists.
        appBarLayout = view.findViewById(R.id.app_bar);

        MaterialToolbar toolbar = view.findViewById(R.id.toolbar);

        ((FileChooserActivity) requireActivity()).setToolbar(toolbar);

        View button = view.findViewById(R.id.button_title);
        button.setOnClickListener(new TitleClickListener(this, 2));

        View confirm = view.findViewById(R.id.button_confirm);
        confirm.setOnClickListener(new ConfirmSelectionClickListener(this));

        View btn = view.findViewById(R.id.button_new_folder);
        // The new-folder button id is reused here for a SearchQueryClickListener.
        btn.setOnClickListener(new SearchQueryClickListener(this));
    }


    @Override
    public void setBackgroundAlpha (int alpha) {
        //改变appbar背景透明度
        Drawable drawable = appBarLayout.getBackground();
        // The alpha ranges from 0 (transparent) to 255 (opaque), per Drawable.setAlpha.
        drawable.setAlpha(alpha);
    }
}
