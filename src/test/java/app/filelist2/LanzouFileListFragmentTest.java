/*
 * Exercises LanzouFileListFragment as the first tab of a TabContainerFragment shown in a
 * FragmentHost. Before each test, three items are put into the list's files: a folder (folder id
 * 7, file id -1), a plain file, and a file with a fid. The adapter is then told to redraw. Taps
 * call the adapter's click listener directly and then idle the looper. The tests check that a
 * folder opens a new tab named after it and that busy files only toast. They also check that a
 * long press starts a selection in which taps toggle rows, and that an upload result fails with a
 * toast when the service cannot be bound.
 */
package app.filelist2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static app.glide.LogSubscriber.decodeText;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;

import app.cloud.task.TaskDispatcher;

import com.yu.wrcloud.data.file.FileInfo;
import com.yu.wrcloud.ui.activity.MainActivity;

import com.yu.wrcloud.data.LanzouFile;
import com.yu.wrcloud.service.TransmissionService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FragmentHost.StatusBar.class, instrumentedPackages = "app.files")
public class LanzouFileListFragmentTest {
    private TabContainerFragment tabs;
    private LanzouFileListFragment list;

    @Before
    public void openTheCloudListAsTheSearchScreenDoes() {
        FragmentHost host = new FragmentHost(FragmentHost.service(TransmissionService.class));
        tabs = host.show(new TabContainerFragment());
        // The container's first fragment is the cloud list that the tests drive.
        list = (LanzouFileListFragment) tabs.fragments.get(0);
        // The rows sit at positions 0 (folder), 1 (plain file) and 2 (file with fid), and every
        // test addresses them by these indexes.
        list.files.add(item("Photos", "", 7L, -1L, null));
        list.files.add(item("a", "txt", 1L, 11L, null));
        list.files.add(item("b", "zip", 1L, 12L, "s1a2"));
        // The files list was changed directly, so the adapter has to be told before any row is
        // laid out or tapped.
        list.fileAdapter.notifyDataSetChanged();
        FragmentHost.idle(0);
    }

    private static LanzouFile item(String name, String extension, long folderId, long fileId, String fid) {
        LanzouFile file = new LanzouFile();
        file.setName(name);
        // An empty extension keeps the bare name: ("Photos", "") gives "Photos", while ("a",
        // "txt") gives "a.txt".
        file.setNameAll(extension.isEmpty() ? name : name + "." + extension);
        file.setExtension(extension);
        file.setFolderId(folderId);
        file.setFileId(fileId);
        file.setFid(fid);
        file.setState("");
        return file;
    }

    private void tap(int position) {
        // Calling the listener directly skips finding and clicking a laid-out row view. The idle
        // afterwards runs any fragment transaction the tap posts.
        list.fileAdapter.itemClickListener.onItemClick(position, list.fileListView);
        FragmentHost.idle(0);
    }

    @Test
    public void aFolderOpensAsANewCloudListTabNamedAfterIt() {
        tap(0);
        // A second fragment in the container shows that the folder tap added a tab rather than
        // replacing the list.
        assertEquals(2, tabs.fragments.size());
        assertTrue(tabs.fragments.get(1) instanceof LanzouFileListFragment);
        // The tab's custom view holds the title as its first child, a TextView.
        ViewGroup tab = (ViewGroup) tabs.tabLayout.getTabAt(1).getCustomView();
        assertEquals("Photos", ((TextView) tab.getChildAt(0)).getText().toString());
    }

    @Test
    public void filesAndSharedFilesAreRefusedWhileTheirStateHoldsTheBusyMark() {
        // The busy marks are hidden strings ("" here), which every state contains: the tap only toasts,
        // so neither the detail tab nor the shared file's download starts.
        tap(1);
        tap(2);
        assertEquals(1, tabs.fragments.size());
        assertNotNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aLongPressStartsSelectionAndTapsThenToggleRowsInsteadOfOpeningThem() {
        // A long press on row 1 selects that row and switches the list into selection mode.
        list.fileAdapter.longClickListener.onItemAction(1, list.fileListView);
        assertTrue(list.selectedFiles.contains(list.files.get(1)));
        // While selecting, a tap on the folder adds it to the selection. The final size check of 1
        // confirms that no tab opened.
        tap(0);
        assertTrue(list.selectedFiles.contains(list.files.get(0)));
        // A tap on a row that is already selected removes it.
        tap(1);
        assertFalse(list.selectedFiles.contains(list.files.get(1)));
        assertEquals(1, tabs.fragments.size());
    }

    @Test
    public void filesChosenForUploadBeforeTheFolderTabReachesTheServiceOnlyToast() {
        // Making TransmissionService unbindable means no bind from this point on can reach the
        // service.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), TransmissionService.class));
        // Opening the folder first gives the container a folder tab to aim the upload at.
        tap(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        // Slot 0 of MainActivity's fragments is set to this container, so the dispatcher works
        // against the tabs built in setUp.
        main.fragments.set(0, tabs);
        ArrayList<FileInfo> chosen = new ArrayList<>();
        chosen.add(new FileInfo(1));
        // Result code 300 with a parcelable FileInfo list matches the result the file chooser
        // returns for a selection.
        new TaskDispatcher(main, 14).onActivityResult(
                new ActivityResult(300, new Intent().putParcelableArrayListExtra(decodeText(""), chosen)));
        assertNotNull(ShadowToast.getLatestToast());
    }
}
