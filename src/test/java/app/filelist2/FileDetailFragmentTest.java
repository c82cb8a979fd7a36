/*
 * Verifies how FileDetailFragment's action button routes work to the transfer service.
 * RecordingService overrides toggleTransmission and openFile to log each call together with the
 * file's progress at that moment. FragmentHost binds the fragment to it. The IO scheduler is
 * swapped for a TestScheduler that is never advanced, so the detail lookup stays queued and cannot
 * change the file under the test. Three clicks are made: at progress 42, at 100, and at 100 with a
 * fid set. Together they must produce exactly one toggle followed by one open.
 */
package app.filelist2;

import static app.glide.LogSubscriber.decodeText;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.yu.wrcloud.data.LanzouFile;
import com.yu.wrcloud.service.TransmissionService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import org.junit.After;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FragmentHost.StatusBar.class, instrumentedPackages = "app.files")
public class FileDetailFragmentTest {
    /** Records what the detail screen asks of the transfer service. */
    public static class RecordingService extends TransmissionService {
        /**
         * The list keeps calls in order, and the test compares it as a whole, so an extra or
         * reordered call fails.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public boolean toggleTransmission(LanzouFile file) {
            // The progress is read at the time of the call, so the log shows which state each
            // click acted on.
            calls.add("toggle " + file.getProgress());
            return true;
        }

        @Override
        public boolean openFile(LanzouFile file) {
            calls.add("open " + file.getProgress());
            return true;
        }
    }

    @After
    public void resetSchedulers() {
        // Clearing the scheduler handler after each test keeps the TestScheduler from leaking into
        // later tests that run in the same process.
        RxJavaPlugins.reset();
    }

    @Test
    public void theActionButtonDownloadsBelowFullProgressOpensAtFullAndLeavesSharedFilesAlone() {
        // Every request for the io scheduler gets a new TestScheduler, and none of them has
        // triggerActions called, so work scheduled on io never runs.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> new TestScheduler()); // the detail lookup stays queued
        RecordingService service = FragmentHost.service(RecordingService.class);
        FragmentHost host = new FragmentHost(service);
        LanzouFile file = new LanzouFile();
        file.setNameAll("a.txt");
        file.setExtension("txt");
        file.setFileId(11L);
        file.setFolderId(1L);
        Bundle args = new Bundle();
        args.putParcelable(decodeText(""), file);
        FileDetailFragment detail = new FileDetailFragment();
        detail.setArguments(args);
        host.show(detail);

        // State changes go through detail.file, the object the fragment holds, rather than the
        // local file put in the arguments.
        detail.file.setProgress(42);
        detail.actionButton.performClick();
        detail.file.setProgress(100);
        detail.actionButton.performClick();
        // With a fid set, the third click at full progress must reach neither method, which is why
        // the expected list has only two entries.
        detail.file.setFid("s1a2");
        detail.actionButton.performClick();
        assertEquals(List.of("toggle 42", "open 100"), service.calls);
    }
}
