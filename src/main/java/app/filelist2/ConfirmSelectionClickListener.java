/*
 * When the confirm button is pressed, this passes the files in the activity-scoped
 * FileSearchViewModel back to the caller with result code 300 and closes the activity. If the list
 * is empty, no result is set.
 */
package app.filelist2;

import static app.glide.LogSubscriber.decodeText;

import android.content.Intent;
import android.view.View;

import com.yu.wrcloud.data.file.FileInfo;

import java.util.ArrayList;
import java.util.List;

public class ConfirmSelectionClickListener implements View.OnClickListener {
    public final FileTabsFragment tabFragment;
    public ConfirmSelectionClickListener(FileTabsFragment instance) {
        tabFragment = instance;
    }

    @Override
    public void onClick(View v) {
        // The view model belongs to the activity, so this list is the same instance
        // FileTabsFragment got in onCreate.
        final List<FileInfo> selectedFileList = tabFragment.viewModel.getFileList();
        if (!selectedFileList.isEmpty()) {
            Intent intent = new Intent();
            // The cast only works if the list really is an ArrayList; any other List type throws
            // ClassCastException here.
            intent.putParcelableArrayListExtra(decodeText(""),  (ArrayList) selectedFileList);
            tabFragment.requireActivity().setResult(300, intent);
        }
        // finish runs on both paths, so an empty selection closes the chooser with the activity's
        // default result.
        tabFragment.requireActivity().finish();
    }
}
