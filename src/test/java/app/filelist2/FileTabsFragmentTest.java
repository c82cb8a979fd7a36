/*
 * Drives FileChooserActivity under Robolectric to check FileTabsFragment and its all-files tab.
 * The Thumbs shadow empties FileChooserAdapter's static initializer. Content providers registered
 * under the "media" authority either record the URIs they are queried with
 * (MediaPagingSourceTest.Media) or return a null cursor (NoMedia). Each test opens the chooser
 * through openChooser, which also idles the main looper, and then acts on the fragment in
 * fragment_container. Tests that wait on background paging repeat a cycle of idling the looper and
 * sleeping until their condition holds or a bounded number of rounds runs out, then assert.
 */
package app.filelist2;

import static app.glide.LogSubscriber.decodeText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.filelist.FileChooserAdapter;
import app.paging.MediaPagingSourceTest;

import com.yu.wrcloud.R;
import com.yu.wrcloud.data.file.FileInfo;
import com.yu.wrcloud.ui.activity.FileChooserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FragmentHost.StatusBar.class, FileTabsFragmentTest.Thumbs.class},
        instrumentedPackages = {"app.files", "app.filelist"})
public class FileTabsFragmentTest {
    /** The chooser rows measure the screen through a system service looked up by a hidden name ("" here). */
    @Implements(FileChooserAdapter.class)
    public static class Thumbs {
        /**
         * Robolectric runs this empty body in place of the class's static initializer, so loading
         * FileChooserAdapter performs none of its static setup.
         */
        @Implementation
        protected static void __staticInitializer__() {
        }
    }

    /** A media store that answers no query (a null cursor), so the all-files source reports a load error. */
    public static class NoMedia extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static FileChooserActivity openChooser() {
        FileChooserActivity activity = Robolectric.buildActivity(FileChooserActivity.class).setup().get();
        // idle(0) still moves the main looper 50 ms forward, letting work the fragments posted
        // during setup run before the test looks at them.
        FragmentHost.idle(0);
        return activity;
    }

    @Test
    public void confirmHandsTheSelectedFilesBackWithCode300() {
        FileChooserActivity activity = openChooser();
        FileTabsFragment chooser = (FileTabsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        FileInfo picked = new FileInfo(1);
        picked.setId(5L);
        picked.setFileName("a.txt");
        // Adding straight to the view model's list stands in for a row tap, making one file the
        // current selection.
        chooser.viewModel.getFileList().add(picked);
        activity.findViewById(R.id.button_confirm).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // A non-empty selection must finish with result code 300. The chosen FileInfo list travels
        // as a parcelable list extra and is checked by its id, 5.
        assertEquals(300, shadow.getResultCode());
        ArrayList<FileInfo> result = shadow.getResultIntent().getParcelableArrayListExtra(decodeText(""));
        assertEquals(5L, result.get(0).getId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNewQueryReloadsTheImageTabOnceItHasBeenShown() throws InterruptedException {
        // The recording provider takes the "media" authority that MediaStore URIs use. Its static
        // uris list is cleared because it is shared with other tests.
        Robolectric.setupContentProvider(MediaPagingSourceTest.Media.class, "media");
        MediaPagingSourceTest.Media.uris.clear();
        FileChooserActivity activity = openChooser();
        FileTabsFragment chooser = (FileTabsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The switch to page index 5 is made without animation. The awaited count is of image-URI
        // queries, so this is the page that queries images.
        chooser.viewPager.setCurrentItem(5, false);
        awaitImageQueries(1);
        // A new search query must cause exactly one more image query. Waiting for 2 rather than
        // "at least 2" also catches a double reload.
        chooser.viewModel.setSearchQuery("cat");
        awaitImageQueries(2);
    }

    private static void awaitImageQueries(int count) throws InterruptedException {
        // The wait is bounded at 250 rounds of about 20 ms each plus looper idling, roughly five
        // seconds. It stops as soon as the count is reached, and the assertion then requires the
        // exact count.
        for (int i = 0; i < 250 && imageQueries() < count; i++) {
            FragmentHost.idle(0);
            Thread.sleep(20);
        }
        assertEquals(count, imageQueries());
    }

    private static long imageQueries() {
        // Only queries for the external images URI are counted, so other tabs' queries against
        // other URIs do not disturb the number.
        return MediaPagingSourceTest.Media.uris.stream().filter(MediaStore.Images.Media.EXTERNAL_CONTENT_URI::equals).count();
    }

    @Test
    public void confirmWithNothingSelectedClosesWithoutAResult() {
        FileChooserActivity activity = openChooser();
        // With nothing in the selection list, confirm must leave RESULT_CANCELED and still finish
        // the activity.
        activity.findViewById(R.id.button_confirm).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefreshOfAllFilesThatEndsInALoadErrorStopsTheSpinner() throws InterruptedException {
        Robolectric.setupContentProvider(NoMedia.class, "media");
        FileChooserActivity activity = openChooser();
        FileTabsFragment chooser = (FileTabsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Index 0 of the chooser's fragments is the all-files tab, as the cast requires.
        AllFileChooserFragment all = (AllFileChooserFragment) chooser.fragments.get(0);
        SwipeRefreshLayout spinner = all.requireView().findViewById(R.id.swipe_refresh_layout);
        // The spinner is switched on by hand so that the test can see the failed refresh turn it
        // off.
        spinner.setRefreshing(true);
        all.adapter.refresh();
        // The loop is bounded at 150 rounds of about 20 ms each, roughly three seconds, for the
        // null-cursor load to fail and reach the spinner.
        for (int i = 0; i < 150 && spinner.isRefreshing(); i++) {
            FragmentHost.idle(0);
            Thread.sleep(20);
        }
        assertFalse(spinner.isRefreshing());
    }
}
