/*
 * Runs UploadFileActivity against a real TransmissionService over an in-memory Room database, with
 * the service's binder handed to the activity's bindService. The first case opens
 * FileChooserActivity from the menu, returns two picked files and checks the list, the adapter,
 * the total size in the view model and the count text. The second checks that deleting a row takes
 * that file's length off the total. The IO scheduler override in the first case is undone after
 * each case.
 */
package com.yu.wrcloud.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.room.Room;

import com.yu.wrcloud.data.file.FileInfo;
import com.yu.wrcloud.database.AppDatabase;
import com.yu.wrcloud.service.TransmissionService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;

import app.glide.LogSubscriber;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class UploadFileActivityTest {

    /** The screen binds TransmissionService; it runs over an in-memory database (the app's name for it is hidden). */
    @Before
    public void bindService() {
        // The static database is replaced before the service is created, so the service and the
        // screen both use the in-memory one.
        AppDatabase.instance = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class).build();
        TransmissionService service = Robolectric.setupService(TransmissionService.class);
        // Links the service's component name to this service's binder, so that binding from the
        // activity connects to this instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), TransmissionService.class), service.onBind(new Intent()));
    }

    @After
    public void resetRx() {
        // Clears the scheduler override so that it does not carry into later cases.
        RxJavaPlugins.reset();
    }

    private static FileInfo file(String name, long length) {
        FileInfo info = new FileInfo();
        info.setFileName(name);
        info.setFilePath("/sdcard/" + name);
        info.setFileLength(length);
        return info;
    }

    @Test
    public void pickedFilesAreAddedOnceWithCountAndTotalSize() {
        // Trampoline runs IO-scheduled work at once on the calling thread, so its results are in
        // place once the main looper is idled.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        UploadFileActivity activity = Robolectric.buildActivity(UploadFileActivity.class).setup().get();
        activity.onOptionsItemSelected(new RoboMenuItem(com.yu.wrcloud.R.id.quick_selection_menu_file));
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FileChooserActivity.class.getName(), chooser.getComponent().getClassName());

        ArrayList<FileInfo> picked = new ArrayList<>();
        picked.add(file("a.txt", 100));
        picked.add(file("b.zip", 250));
        // Returns the picked list under the key that LogSubscriber.decodeText gives, with result
        // code 300 and the chooser intent the screen started.
        shadowOf(activity).receiveResult(chooser, 300,
                new Intent().putParcelableArrayListExtra(LogSubscriber.decodeText(""), picked));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, activity.fileList.size());
        assertEquals(2, activity.fileAdapter.getItemCount());
        // Total size is 100 + 250 = 350.
        assertEquals(350L, (long) activity.viewModel.size.getValue());
        assertEquals("2", activity.fileCountText.getText().toString());
    }

    @Test
    public void deletingAFileTakesItsSizeOff() {
        // No scheduler override here: the files and the 350 total are placed directly instead of
        // going through the chooser.
        UploadFileActivity activity = Robolectric.buildActivity(UploadFileActivity.class).setup().get();
        activity.fileList.add(file("a.txt", 100));
        activity.fileList.add(file("b.zip", 250));
        activity.viewModel.size.setValue(350L);

        // Deleting row 0, a.txt with length 100, leaves 350 - 100 = 250.
        activity.fileAdapter.onDeleteClickListener.onItemClick(0, null);
        assertEquals(1, activity.fileList.size());
        assertEquals(250L, (long) activity.viewModel.size.getValue());
    }
}
