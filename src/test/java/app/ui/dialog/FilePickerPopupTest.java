/*
 * Works a FilePickerPopup over four files with extensions pdf, none, zip and pdf, reading each
 * file's select number as its selection state: 0 means unselected and any other value is the
 * file's place in selection order. Tests toggle single files, press the reverse, select-all and
 * clear buttons by view id, and pick an extension through the sort menu, checking the numbers, the
 * selected list and the header.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.app.AppCompatActivity;

import com.yu.wrcloud.R;
import com.yu.wrcloud.data.LanzouFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.filelist.FileListAdapter;
import app.filelist2.FragmentHost;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = FragmentHost.StatusBar.class,
        instrumentedPackages = "app.files")
public class FilePickerPopupTest {

    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final List<LanzouFile> files = new ArrayList<>();
    private final FilePickerPopup popup;

    public FilePickerPopupTest() {
        for (String ext : new String[]{"pdf", null, "zip", "pdf"}) {
            LanzouFile file = new LanzouFile();
            file.setExtension(ext);
            files.add(file);
        }
        // The popup and its adapter share the files list, so numbers() reads the same objects the
        // popup changes.
        popup = new FilePickerPopup(activity, new ArrayList<>(), files, new FileListAdapter(files));
    }

    private int[] numbers() {
        int[] n = new int[files.size()];
        for (int i = 0; i < n.length; i++) n[i] = files.get(i).getSelect();
        return n;
    }

    /**
     * onClick dispatches on the view's id, so a bare view carrying the id is enough to trigger
     * that button's action.
     */
    private void click(int id) {
        View view = new View(activity);
        view.setId(id);
        popup.onClick(view);
    }

    @Test
    public void selectionIsNumberedInOrderAndRenumberedOnRemoval() {
        View anchor = activity.findViewById(android.R.id.content);
        popup.toggleSelect(2, anchor);
        popup.toggleSelect(0, anchor);
        popup.toggleSelect(3, anchor);
        // Files 2, 0 and 3 got 1, 2 and 3 in the order they were toggled.
        assertEquals("[2, 0, 1, 3]", Arrays.toString(numbers()));

        popup.toggleSelect(2, anchor);
        // Removing file 2 moves every later number down by one: file 0 goes from 2 to 1 and file 3
        // from 3 to 2.
        assertEquals("[1, 0, 0, 2]", Arrays.toString(numbers()));
        assertEquals(2, popup.selectedFiles.size());
        // The header title shows the selection count.
        assertTrue(popup.header.titleView.getText().toString().contains("2"));
    }

    @Test
    public void selectAllInvertAndClear() {
        // Number and list are set together so the popup starts with file 1 as its only selection.
        files.get(1).setSelect(1);
        popup.selectedFiles.add(files.get(1));

        click(R.id.iv_reverse);
        // Inverting deselects file 1 and numbers the other three 1 to 3 in list order.
        assertEquals("[1, 0, 2, 3]", Arrays.toString(numbers()));
        assertEquals(3, popup.selectedFiles.size());

        click(R.id.iv_select_all);
        // Select all numbers every file in list order, and the selected list matches the files in
        // the same order.
        assertEquals("[1, 2, 3, 4]", Arrays.toString(numbers()));
        assertEquals(files, popup.selectedFiles);

        click(R.id.iv_clear);
        assertEquals("[0, 0, 0, 0]", Arrays.toString(numbers()));
        assertTrue(popup.selectedFiles.isEmpty());
    }

    @Test
    public void sortMenuSelectsTheFilesOfOneExtension() {
        PopupMenu menu = new PopupMenu(activity, new View(activity));
        // The clicked item's title is the extension to select.
        new SortMenuListener(popup).onMenuItemClick(menu.getMenu().add("pdf"));
        // Both pdf files are selected and numbered in list order, while the zip and the file with
        // no extension stay at 0.
        assertEquals("[1, 0, 0, 2]", Arrays.toString(numbers()));
        assertEquals("pdf", popup.selectedExtension);
        assertFalse(popup.selectedFiles.contains(files.get(1)));
    }
}
