/*
 * Exercises FileListAdapter under Robolectric by creating holders against a throwaway FrameLayout
 * parent inside a real activity, then binding them either fully or with a one-integer payload
 * list. The first test binds a file row once and then rebinds it with payloads 1, 10 and 8 after
 * changing progress, the selection count and finally progress to 100, checking that each payload
 * updates its views. The second test binds a folder that has no description through payload 9 in
 * both the card holder and, after clearing useCardLayout, the transfer holder, and expects the
 * detail row to be gone in each.
 */
package app.filelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.yu.wrcloud.data.LanzouFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileListAdapterTest {

    /**
     * JUnit builds a new instance of the test class for every test method, so each test gets a
     * freshly set-up activity to act as the parent's context.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @Test
    public void fileRowShowsNameSizeAndProgressPayloads() {
        LanzouFile file = new LanzouFile();
        file.setNameAll("report.pdf");
        file.setExtension("pdf");
        // The trailing space is needed because the expected detail text is this state followed
        // directly by the time, then " - " and the size: "up " + "today" + " - " + "2 MB" gives
        // "up today - 2 MB".
        file.setState("up ");
        file.setTime("today");
        file.setSize("2 MB");
        file.setProgress(30);
        List<LanzouFile> files = new ArrayList<>(Collections.singletonList(file));
        FileListAdapter adapter = new FileListAdapter(files);
        FileListAdapter.FileViewHolder row =
                (FileListAdapter.FileViewHolder) adapter.onCreateViewHolder(new FrameLayout(activity), 0);

        // A full bind at progress 30 must show the progress bar and hide the select count with
        // INVISIBLE, which keeps its layout space.
        adapter.onBindViewHolder(row, 0);
        assertEquals("report.pdf", row.nameView.getText().toString());
        assertEquals("up today - 2 MB", row.detailView.getText().toString());
        assertEquals(View.VISIBLE, row.progressView.getVisibility());
        assertEquals(View.INVISIBLE, row.selectCountView.getVisibility());

        file.setProgress(70);
        // Payload 1 is the partial rebind for progress, so only the bar's value is checked, moving
        // from 30 to 70.
        adapter.onBindViewHolder(row, 0, Collections.singletonList(1));
        assertEquals(70, row.progressView.getProgress());

        file.setSelect(3);
        // Payload 10 refreshes the selection badge: both its text ("3") and its selected state
        // come from the select count.
        adapter.onBindViewHolder(row, 0, Collections.singletonList(10));
        assertEquals("3", row.selectCountView.getText().toString());
        assertTrue(row.selectCountView.isSelected());

        file.setProgress(100);
        // Payload 8 at progress 100 swaps the two views, hiding the bar and showing the badge.
        adapter.onBindViewHolder(row, 0, Collections.singletonList(8));
        assertEquals(View.INVISIBLE, row.progressView.getVisibility());
        assertEquals(View.VISIBLE, row.selectCountView.getVisibility());
    }

    @Test
    public void aDescriptionUpdateOfAFolderWithoutOneCollapsesItsDetailRow() {
        LanzouFile folder = new LanzouFile();
        folder.setName("Photos");
        folder.setDescribe(null);
        List<LanzouFile> files = new ArrayList<>(Collections.singletonList(folder));
        FileListAdapter adapter = new FileListAdapter(files);
        FileListAdapter.FileViewHolder card =
                (FileListAdapter.FileViewHolder) adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        // The folder is never fully bound, so both the name and the collapsed detail row must come
        // from the payload-9 path alone.
        adapter.onBindViewHolder(card, 0, Collections.singletonList(9));
        assertEquals("Photos", card.nameView.getText().toString());
        assertEquals(View.GONE, card.detailView.getVisibility());

        // With useCardLayout cleared, the same onCreateViewHolder call with view type 0 returns a
        // TransferViewHolder, as the cast on the next line requires.
        adapter.useCardLayout = false;
        FileListAdapter.TransferViewHolder row =
                (FileListAdapter.TransferViewHolder) adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(row, 0, Collections.singletonList(9));
        assertEquals("Photos", row.nameView.getText().toString());
        assertEquals(View.GONE, row.detailView.getVisibility());
    }
}
