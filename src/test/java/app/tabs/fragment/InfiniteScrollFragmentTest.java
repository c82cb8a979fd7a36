/*
 * Hosts InfiniteScrollFragment subclasses whose views are built in code and checks how the
 * fragment finds its RecyclerView and when it asks for more items. ListPage supplies a 1000-pixel
 * list of 40 rows of 100 pixels and counts calls to disableLoadMore, which the tests read as page
 * requests; HeaderedListPage puts that list behind an empty group. Each test adds the fragment
 * with commitNow, so its view is created and handed to the base class before the assertions.
 */
package app.tabs.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InfiniteScrollFragmentTest {

    public static class ListPage extends InfiniteScrollFragment {
        /**
         * Number of disableLoadMore calls so far.
         */
        int pagesAsked;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Set before the view is returned; the header test expects it as the list's top
            // padding.
            topOffset = 8;
            FrameLayout root = new FrameLayout(requireContext());
            RecyclerView list = new RecyclerView(requireContext());
            list.setLayoutManager(new LinearLayoutManager(requireContext()));
            list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @NonNull
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    View row = new View(parent.getContext());
                    // Every row is 100 pixels tall, so 40 rows give 4000 pixels of content.
                    row.setLayoutParams(new RecyclerView.LayoutParams(-1, 100));
                    return new RecyclerView.ViewHolder(row) { };
                }

                @Override
                public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                }

                @Override
                public int getItemCount() {
                    return 40;
                }
            });
            // The list is 1000 pixels tall, showing ten rows at a time and scrolling at most 3000
            // pixels.
            root.addView(list, new FrameLayout.LayoutParams(-1, 1000));
            return root;
        }

        @Override
        public void disableLoadMore() {
            pagesAsked++;
        }
    }

    /** The list stands after a header group, as a layout with a bar above its list has it. */
    public static class HeaderedListPage extends ListPage {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout root = new LinearLayout(requireContext());
            // An empty group comes first, so the search for the list must move past a group that
            // holds none.
            root.addView(new FrameLayout(requireContext()));
            root.addView(super.onCreateView(inflater, container, savedInstanceState));
            return root;
        }
    }

    @Test
    public void theListIsFoundAfterAGroupWithoutOne() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HeaderedListPage page = new HeaderedListPage();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        assertNotNull(page.recyclerView);
        // The offset set in onCreateView reaches the list found behind the empty group.
        assertEquals(8, page.recyclerView.getPaddingTop());
    }

    @Test
    public void scrollingNearTheEndAsksForTheNextPageWithoutAnAlphaListener() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ListPage page = new ListPage();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Runs queued main-thread work so the fragment's setup has finished before scrolling.
        ShadowLooper.idleMainLooper();

        // After 500 pixels rows 5 to 14 show, far from row 39, so no page is asked for.
        page.recyclerView.scrollBy(0, 500);
        assertEquals(0, page.pagesAsked);
        // A further 2000 pixels brings the offset to 2500, showing rows 25 to 34, close enough to
        // the end to ask for a page.
        page.recyclerView.scrollBy(0, 2000);
        assertTrue(page.pagesAsked > 0);
    }
}
