/*
 * Drives a TabPagerFragment subclass whose view is a TabLayout over a ViewPager2 built in code,
 * with tab setup left empty so the tests add every tab themselves. One test checks that selecting
 * an earlier tab removes the tabs to its right and that popping returns to the root. The other
 * checks that the last item id is read from the root tab's arguments.
 */
package app.tabs.fragment;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.glide.LogSubscriber;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TabPagerFragmentTest {

    public static class Tabs extends TabPagerFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            topMarginApplied = true;
            LinearLayout root = new LinearLayout(requireContext());
            root.setOrientation(LinearLayout.VERTICAL);
            tabLayout = new TabLayout(requireContext());
            tabLayout.setBackgroundColor(Color.WHITE);
            viewPager = new ViewPager2(requireContext());
            root.addView(tabLayout);
            // The pager sits below the tabs in the vertical layout with a fixed height of 400
            // pixels.
            root.addView(viewPager, new LinearLayout.LayoutParams(-1, 400));
            return root;
        }

        /**
         * Left empty so no tabs exist until a test adds them.
         */
        @Override
        public void setupTabs() {
        }
    }

    private Tabs start() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Tabs tabs = new Tabs();
        // commitNow runs onCreateView at once, so tabLayout and viewPager exist when start
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs).commitNow();
        return tabs;
    }

    @Test
    public void choosingAnEarlierTabDropsTheOnesRightOfItAndBackPopsOne() {
        Tabs tabs = start();
        Fragment root = new Fragment(), a = new Fragment(), b = new Fragment(), c = new Fragment();
        tabs.addFragment("root", root);
        tabs.addFragment("a", a);
        tabs.addFragment("b", b);
        // The tab added last becomes the selected one.
        assertEquals(2, tabs.tabLayout.getSelectedTabPosition());

        tabs.tabLayout.getTabAt(0).select();
        // Selecting tab 0 drops tabs a and b, which stood to its right.
        assertEquals(1, tabs.tabLayout.getTabCount());
        tabs.addFragment("c", c);
        assertEquals(2, tabs.tabLayout.getTabCount());
        assertEquals(c, tabs.getSelectedFragment());

        // Popping drops c and selects root again; the call is expected to return false.
        assertEquals(false, tabs.tryPopTab());
        assertEquals(1, tabs.fragments.size());
        assertEquals(root, tabs.getSelectedFragment());
    }

    @Test
    public void lastItemIdReachesTheRootTab() {
        Tabs tabs = start();
        Fragment root = new Fragment();
        Bundle args = new Bundle();
        // The long is stored under the key that decodeText returns, the key findLastItemId is
        // expected to read.
        args.putLong(LogSubscriber.decodeText(""), 7L);
        root.setArguments(args);
        // Added straight to the list, bypassing addFragment, so no tab is created; findLastItemId
        // must take the value from this root entry's arguments.
        tabs.fragments.add(root);
        assertEquals(7L, tabs.findLastItemId());
    }
}
