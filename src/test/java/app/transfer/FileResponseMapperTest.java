/*
 * Feeds FileResponseMapper and TransferTask with lists and responses built in the test and counts
 * or reads what their observables emit. The mapper emits a page's files and sets a shared
 * AtomicBoolean when the page is the last. The transfer test swaps the database's file DAO for a
 * proxy, so a listed file can be matched to a stored record while TransmissionService is created.
 */
package app.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;

import app.data.dao.FileDao;
import app.files.search.PagingViewModel;

import com.yu.wrcloud.data.LanzouFile;
import com.yu.wrcloud.data.LanzouFileResponse;
import com.yu.wrcloud.data.LanzouPage;
import com.yu.wrcloud.database.AppDatabase;
import com.yu.wrcloud.database.AppDatabase_Impl;
import com.yu.wrcloud.service.TransmissionService;

import io.reactivex.rxjava3.core.Observable;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A folder's listing is read page by page until a page marks itself the last. */
@RunWith(RobolectricTestRunner.class)
public class FileResponseMapperTest {
    @Test
    public void aPageOfFiftyOrFewerIsTheLast() throws Throwable {
        // Shared by both mappers; the first leaves it false, so the true afterwards comes from the
        // second.
        AtomicBoolean last = new AtomicBoolean();
        List<Integer> full = new ArrayList<>(Collections.nCopies(51, 1));
        // With 0 as its second argument the mapper takes a plain list and returns an observable of
        // its items.
        Observable<?> files = (Observable<?>) new FileResponseMapper(last, 0).apply(full);
        // All 51 items pass through, and 51 is more than a full page, so the listing goes on.
        assertEquals(51L, (long) files.count().blockingGet());
        assertFalse(last.get());

        // Fifty items mark the page as the last.
        new FileResponseMapper(last, 0).apply(new ArrayList<>(Collections.nCopies(50, 1)));
        assertTrue(last.get());
    }

    @Test
    public void aFailedOrEmptyResponseEndsTheListing() throws Throwable {
        AtomicBoolean last = new AtomicBoolean();
        LanzouFileResponse response = new LanzouFileResponse();
        response.setStatus(1);
        response.setLanzouFiles(Collections.singletonList(new LanzouFile()));
        // With 1 the mapper takes a LanzouFileResponse; status 1 and one file give one emission
        // and leave the flag false.
        Observable<?> files = (Observable<?>) new FileResponseMapper(last, 1).apply(response);
        assertEquals(1L, (long) files.count().blockingGet());
        assertFalse(last.get());

        response.setStatus(0);
        // Status 0 emits nothing and ends the listing, even though the response still holds a
        // file.
        assertEquals(0L, (long) ((Observable<?>) new FileResponseMapper(last, 1).apply(response)).count().blockingGet());
        assertTrue(last.get());
    }

    @Test
    public void aListedFileWhoseStoredTransferIsNotRunningShowsItStopped() throws Throwable {
        // The stored record claims a running transfer at 40 percent for file 5.
        LanzouFile stored = new LanzouFile();
        stored.setFileId(5L);
        stored.setProgress(40);
        stored.setTransmission(true);
        // The DAOs' SQL is a hidden string, so the stored record comes from a DAO of the test's own.
        AppDatabase_Impl db = (AppDatabase_Impl) Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class).build();
        // findById(5) gives the stored record; every other call answers null.
        db.fileDao = (FileDao) Proxy.newProxyInstance(FileDao.class.getClassLoader(), new Class<?>[]{FileDao.class},
                (proxy, method, args) -> method.getName().equals("findById") && (long) args[0] == 5L ? stored : null);
        // Setting the shared instance makes code that reaches the database get this one with the
        // proxied DAO.
        AppDatabase.instance = db;
        // Creates the service through its onCreate.
        TransmissionService service = Robolectric.setupService(TransmissionService.class);

        LanzouFile listed = new LanzouFile();
        listed.setFileId(5L);
        LanzouFileResponse response = new LanzouFileResponse();
        response.setStatus(1);
        response.setLanzouFiles(new ArrayList<>(Collections.singletonList(listed)));
        LanzouPage page = new LanzouPage();
        page.setFolderId(3L);
        page.setPage(1);
        // blockingFirst takes the first list the task emits for this response.
        List<?> files = ((Observable<List<?>>) new TransferTask(new PagingViewModel(), service, page, 5).apply(response)).blockingFirst();

        assertEquals(stored, files.get(0));
        // The first entry equals the stored record, and that record's transmission flag has been
        // cleared because the service runs no transfer for it.
        assertFalse(stored.isTransmission());
    }
}
