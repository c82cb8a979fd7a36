/*
 * Checks the media paging sources by registering a provider of the test's own under the media
 * authority, so their queries reach Media, which records each query's sort order, address and
 * selection arguments. A helper runs a source's load to completion and casts the result to a page.
 * Each test then compares the recorded query with the page's items and next key. The tests cover
 * page stepping, reuse of known files, the end of paging, the null keyword and the refresh key.
 */
package app.paging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import androidx.paging.PagingConfig;
import androidx.paging.PagingSource;
import androidx.paging.PagingState;

import com.yu.wrcloud.data.file.FileInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The media sources page through MediaStore; a provider the test fills stands for it. */
@RunWith(RobolectricTestRunner.class)
public class MediaPagingSourceTest {
    /** Answers every query with rows whose columns all hold one id, and keeps the address and sort order asked for. */
    public static class Media extends ContentProvider {
        /**
         * Sort-order argument of each query in call order; the tests expect the page's offset
         * here, e.g. "30" for page 2 of images.
         */
        static final List<String> sortOrders = new ArrayList<>();
        /**
         * Every queried address, appended in call order.
         */
        public static final List<Uri> uris = new ArrayList<>();
        /**
         * Selection arguments of each query; registerMedia clears this list, so index 0 is the
         * current test's first load.
         */
        static final List<String[]> selectionArgs = new ArrayList<>();
        /**
         * Ids that each query returns as rows; static and not reset between tests, so every test
         * sets it before loading.
         */
        static List<Long> ids = Collections.emptyList();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            sortOrders.add(sortOrder);
            uris.add(uri);
            selectionArgs.add(args);
            // The cursor takes exactly the projection the source asked for, so all of the source's
            // column-index lookups resolve.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (long id : ids) {
                Object[] row = new Object[projection.length];
                // Every column holds the id as text, so whichever column the source reads an id,
                // size or name from, id 7 gives "7".
                Arrays.fill(row, String.valueOf(id));
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void registerMedia() {
        // Both lists are static and outlive a test, so clearing them makes get(0) the first query
        // of this test.
        Media.sortOrders.clear();
        Media.selectionArgs.clear();
        Robolectric.setupContentProvider(Media.class, "media");
    }

    @SuppressWarnings("unchecked")
    private static PagingSource.LoadResult.Page<Integer, FileInfo> load(PagingSource<Integer, FileInfo> source, int key)
            throws InterruptedException {
        // runBlocking drives the suspending load on this thread; the request is a refresh with the
        // given key, a load size of 30 and no placeholders. The cast expects a page, so an error
        // result fails the test with a ClassCastException.
        return (PagingSource.LoadResult.Page<Integer, FileInfo>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> source.load(new PagingSource.LoadParams.Refresh<>(key, 30, false), continuation));
    }

    @Test
    public void imagePagesStepByThirtyAndReuseKnownFiles() throws InterruptedException {
        // Row 8 matches a file the source already holds, and row 7 is new.
        FileInfo known = new FileInfo(1);
        known.setId(8L);
        Media.ids = Arrays.asList(7L, 8L);
        PagingSource.LoadResult.Page<Integer, FileInfo> page = load(new ImagePagingSource("", Collections.singletonList(known)), 2);

        // Page 2 of images records "30", one step of thirty past page 1.
        assertEquals("30", Media.sortOrders.get(0));
        assertEquals(2, page.getData().size());
        assertEquals(7L, page.getData().get(0).getId());
        assertEquals(Uri.parse("content://media/external/images/media/7"), page.getData().get(0).getUri());
        // The row whose id matches the known file yields that same object, not one built from the
        // cursor.
        assertSame(known, page.getData().get(1));
        // A non-empty page's next key is its own key plus one.
        assertEquals(Integer.valueOf(3), page.getNextKey());
    }

    @Test
    public void videoPagesStepByTenAndEndOnAnEmptyPage() throws InterruptedException {
        Media.ids = Collections.singletonList(4L);
        PagingSource.LoadResult.Page<Integer, FileInfo> first = load(new VideoPagingSource("", Collections.emptyList()), 1);
        // Page 1 records "0" and page 3 records "20" below, so video steps by ten.
        assertEquals("0", Media.sortOrders.get(0));
        assertEquals(Uri.parse("content://media/external/video/media/4"), first.getData().get(0).getUri());
        assertEquals(Integer.valueOf(2), first.getNextKey());

        Media.ids = Collections.emptyList();
        PagingSource.LoadResult.Page<Integer, FileInfo> last = load(new VideoPagingSource("", Collections.emptyList()), 3);
        assertEquals("20", Media.sortOrders.get(1));
        assertEquals(0, last.getData().size());
        // An empty page carries no next key, which ends paging.
        assertNull(last.getNextKey());
    }

    @Test
    public void aNullKeywordFiltersNothing() throws InterruptedException {
        // No rows are needed; only each query's first selection argument is checked.
        Media.ids = Collections.emptyList();
        load(new AllFilePagingSource(null, Collections.emptyList()), 1);
        load(new ArchivePagingSource(null, Collections.emptyList()), 1);
        load(new AudioPagingSource(null, Collections.emptyList()), 1);
        load(new ImagePagingSource(null, Collections.emptyList()), 1);
        load(new VideoPagingSource(null, Collections.emptyList()), 1);
        List<String> keywords = new ArrayList<>();
        for (String[] args : Media.selectionArgs) {
            keywords.add(args[0]);
        }
        // All five sources turn a null keyword into "%%", a LIKE pattern that matches any text.
        assertEquals(Collections.nCopies(5, "%%"), keywords);
    }

    @Test
    public void allFilesRefreshFromTheFirstPageAfterScrolling() {
        // The same item fills both pages; only the page keys and the anchor matter here.
        List<FileInfo> hundred = Collections.nCopies(100, new FileInfo(0));
        // Two pages of 100 with next keys 2 and 3 and the anchor at position 150, inside the
        // second page, yet the refresh key is 1: this source restarts from page 1 even when
        // scrolled into page 2.
        PagingState<Integer, FileInfo> state = new PagingState<>(Arrays.asList(
                new PagingSource.LoadResult.Page<>(hundred, null, 2),
                new PagingSource.LoadResult.Page<>(hundred, null, 3)), 150, new PagingConfig(100), 0);
        assertEquals(Integer.valueOf(1), new AllFilePagingSource("", Collections.emptyList()).getRefreshKey(state));
    }
}
