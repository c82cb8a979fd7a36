/*
 * Tests TabbedFragment and its two tab fragments, DownloadListFragment and TransmissionFragment,
 * inside a FragmentHost bound to a real TransmissionService over an in-memory database.
 * coverAndReturn replaces the content with a blank fragment on the back stack and then pops it.
 * This destroys and rebuilds the page's views, so the tests can check that both tabs and a kept
 * download survive. Two more tests add the tab fragments directly and act on them before the main
 * looper is idled. They expect a removal and a control tap to pass without effect.
 */
package app.filelist2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.yu.wrcloud.data.LanzouFile;
import com.yu.wrcloud.service.TransmissionService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The downloads page (MainActivity's second page): local downloads and running transfers in two tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FragmentHost.StatusBar.class, instrumentedPackages = "app.files")
public class TabbedFragmentTest {
    private FragmentHost host;
    private FragmentManager manager;

    @Before
    public void bindToATransferService() {
        host = new FragmentHost(FragmentHost.service(TransmissionService.class));
        manager = host.activity.getSupportFragmentManager();
    }

    private static LanzouFile file(String nameAll) {
        LanzouFile file = new LanzouFile();
        file.setNameAll(nameAll);
        return file;
    }

    /** Another screen covers the page from the back stack; back shows the page again. */
    private void coverAndReturn() {
        // This uses commit rather than commitNow because a transaction added to the back stack
        // cannot be committed synchronously. The idle that follows runs it.
        manager.beginTransaction().replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        FragmentHost.idle(0);
        // Popping synchronously brings the page back at once, and the following idle lets work it
        // posts finish.
        manager.popBackStackImmediate();
        FragmentHost.idle(0);
    }

    @Test
    public void returningFromTheBackStackKeepsTheTwoTabs() {
        TabbedFragment tabbed = host.show(new TabbedFragment());
        coverAndReturn();
        // Two fragments and two tab views after the return mean that rebuilding the views neither
        // lost nor duplicated tabs.
        assertEquals(2, tabbed.fragments.size());
        assertEquals(2, tabbed.tabView.tabContainer.getChildCount());
    }

    @Test
    public void returningFromTheBackStackHidesTheEmptyTextOverKeptDownloads() {
        TabbedFragment tabbed = host.show(new TabbedFragment());
        DownloadListFragment downloads = (DownloadListFragment) tabbed.fragments.get(0);
        // onPrepare adds the file to the download list, which the later size check of 1 confirms.
        downloads.onPrepare(file("a.txt"));
        coverAndReturn();
        assertEquals(1, downloads.fileList.size());
        // With one download kept across the return, the empty text must stay INVISIBLE.
        assertEquals(View.INVISIBLE, downloads.emptyView.getVisibility());
    }

    @Test
    public void tabsClosedBeforeTheServiceConnectsCloseQuietly() {
        Fragment transfers = new TransmissionFragment(), downloads = new DownloadListFragment();
        manager.beginTransaction().add(android.R.id.content, transfers).add(android.R.id.content, downloads).commitNow();
        // Both fragments are removed in the same turn they were added, before the looper runs
        // anything they posted.
        manager.beginTransaction().remove(transfers).remove(downloads).commitNow();
        FragmentHost.idle(0);
        // Reaching this check without an exception, and with the fragment no longer added, is what
        // "quietly" means here.
        assertFalse(transfers.isAdded());
    }

    @Test
    public void aDownloadsControlTapBeforeTheServiceConnectsDoesNothing() {
        DownloadListFragment downloads = new DownloadListFragment();
        manager.beginTransaction().add(android.R.id.content, downloads).commitNow();
        downloads.fileList.add(file("a.txt"));
        View control = new View(host.activity);
        // A bare View stands for the row's control, and its selected state stays false if the tap
        // did nothing.
        downloads.adapter.controlClickListener.onItemClick(0, control);
        assertFalse(control.isSelected());
    }
}
