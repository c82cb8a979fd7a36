/*
 * Checks the Observable that PageRequestSupplier builds for folder 3. Page 1 emits 47 and then 5,
 * while page 2 emits only 5, so only the first page adds the extra request.
 */
package app.files.search;

import static org.junit.Assert.assertEquals;

import com.yu.wrcloud.data.LanzouPage;

import io.reactivex.rxjava3.core.Observable;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageRequestSupplierTest {
    @Test
    public void theFirstPageAlsoAsksForTheFolders() throws Throwable {
        Observable<?> first = (Observable<?>) new PageRequestSupplier(new LanzouPage(3L, 1)).get();
        // toList().blockingGet() collects every emission in order, so the test checks the order as
        // well as the values.
        assertEquals(Arrays.asList(47, 5), first.toList().blockingGet());
        Observable<?> next = (Observable<?>) new PageRequestSupplier(new LanzouPage(3L, 2)).get();
        assertEquals(Collections.singletonList(5), next.toList().blockingGet());
    }
}
