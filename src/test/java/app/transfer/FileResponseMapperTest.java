package app.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.yu.wrcloud.data.LanzouFile;
import com.yu.wrcloud.data.LanzouFileResponse;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A folder's listing is read page by page until a page marks itself the last. */
@RunWith(RobolectricTestRunner.class)
public class FileResponseMapperTest {
    @Test
    public void aPageOfFiftyOrFewerIsTheLast() throws Throwable {
        AtomicBoolean last = new AtomicBoolean();
        List<Integer> full = new ArrayList<>(Collections.nCopies(51, 1));
        Observable<?> files = (Observable<?>) new FileResponseMapper(last, 0).apply(full);
        assertEquals(51L, (long) files.count().blockingGet());
        assertFalse(last.get());

        new FileResponseMapper(last, 0).apply(new ArrayList<>(Collections.nCopies(50, 1)));
        assertTrue(last.get());
    }

    @Test
    public void aFailedOrEmptyResponseEndsTheListing() throws Throwable {
        AtomicBoolean last = new AtomicBoolean();
        LanzouFileResponse response = new LanzouFileResponse();
        response.setStatus(1);
        response.setLanzouFiles(Collections.singletonList(new LanzouFile()));
        Observable<?> files = (Observable<?>) new FileResponseMapper(last, 1).apply(response);
        assertEquals(1L, (long) files.count().blockingGet());
        assertFalse(last.get());

        response.setStatus(0);
        assertEquals(0L, (long) ((Observable<?>) new FileResponseMapper(last, 1).apply(response)).count().blockingGet());
        assertTrue(last.get());
    }
}
