/*
 * Feeds the same parsed update, with code 18, to two UpdateSubscribers that hold different current
 * version codes. It then checks whether TabContainerFragment's single tab is swapped for an
 * EmptyStateFragment. With 11 the gap is 7 and the tab stays. With 10 the gap is 8 and the tab is
 * replaced, so the lock needs a gap above seven.
 */
package app.filelist2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.yu.wrcloud.data.UpdateResponse;
import com.yu.wrcloud.service.TransmissionService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicLong;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FragmentHost.StatusBar.class, instrumentedPackages = "app.files")
public class UpdateSubscriberTest {
    @Test
    public void onlyAnUpdateMoreThanSevenVersionsAheadLocksTheTabs() {
        FragmentHost host = new FragmentHost(FragmentHost.service(TransmissionService.class));
        TabContainerFragment tabs = host.show(new TabContainerFragment());
        UpdateResponse.Update update = new Gson().fromJson("{\"code\":18,\"name\":\"2.0\",\"content\":\"fixes\"}",
                UpdateResponse.Update.class);

        new UpdateSubscriber(tabs, new AtomicLong(11)).onNext(update);
        // idle(800) runs the main looper 850 ms forward, so any delayed swap has had time to
        // happen before the check.
        FragmentHost.idle(800);
        assertEquals(1, tabs.fragments.size());
        assertFalse(tabs.fragments.get(0) instanceof EmptyStateFragment);

        // The same container is reused, so this second call sees the tab the first call left
        // unchanged.
        new UpdateSubscriber(tabs, new AtomicLong(10)).onNext(update);
        FragmentHost.idle(800);
        assertEquals(1, tabs.fragments.size());
        assertTrue(tabs.fragments.get(0) instanceof EmptyStateFragment);
    }
}
