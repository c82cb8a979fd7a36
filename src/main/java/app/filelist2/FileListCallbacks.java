/*
 * Gathers the list fragment's callbacks. An item tap toggles selection in a popup, and a swipe
 * refresh reloads from page 1. accept starts a download for each LanzouFile pushed from an Rx
 * stream, which is how DialogButtonListener's selected-files pass ends.
 */
package app.filelist2;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.filelist.FileListAdapter;
import app.ui.dialog.FilePickerPopup;
import app.util.function.ThrowingConsumer;

import com.yu.wrcloud.data.LanzouFile;

public final class FileListCallbacks implements FileListAdapter.ItemActionListener,
        SwipeRefreshLayout.OnRefreshListener, ThrowingConsumer {
    public final LanzouFileListFragment fragment;

    public FileListCallbacks(LanzouFileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemAction(int i, View view) {
        LanzouFileListFragment listFragment = fragment;
        // Create the selection popup lazily
        if (listFragment.popupMenu == null) {
            listFragment.popupMenu = new FilePickerPopup(listFragment.getContext(), listFragment.selectedFiles, listFragment.files, listFragment.fileAdapter);
            listFragment.popupMenu.host = listFragment;
        }
        listFragment.popupMenu.toggleSelect(i, view);

    }

    @Override
    public void onRefresh() {
        LanzouFileListFragment listFragment = fragment;
        // When loading is disabled the spinner is turned off at once; otherwise it would keep
        // spinning with no load to stop it.
        if (!listFragment.loadMoreEnabled) {
            listFragment.refreshLayout.setRefreshing(false);
            return;
        }
        // Resetting the page to 1 before loadFiles makes a refresh begin at the first page.
        listFragment.viewModel.lanzouPage.setPage(1);
        listFragment.loadFiles();
    }

    @Override
    public void accept(Object o) {
        LanzouFileListFragment listFragment = fragment;
        // The cast expects the stream to deliver LanzouFile items; any other type throws
        // ClassCastException.
        LanzouFile file = (LanzouFile) o;
        listFragment.transmissionService.startDownload(file);
    }
}
