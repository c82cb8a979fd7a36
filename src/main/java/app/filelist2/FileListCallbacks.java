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
        LanzouFileListFragment i_ = fragment;
        // Create the selection popup lazily
        if (i_.popupMenu == null) {
            i_.popupMenu = new FilePickerPopup(i_.getContext(), i_.selectedFiles, i_.files, i_.fileAdapter);
            i_.popupMenu.host = i_;
        }
        i_.popupMenu.toggleSelect(i, view);

    }

    @Override
    public void onRefresh() {
        LanzouFileListFragment i_ = fragment;
        if (!i_.loadMoreEnabled) {
            i_.refreshLayout.setRefreshing(false);
            return;
        }
        i_.viewModel.lanzouPage.setPage(1);
        i_.loadFiles();
    }

    @Override
    public void accept(Object o) {
        LanzouFileListFragment i_ = fragment;
        LanzouFile file = (LanzouFile) o;
        i_.transmissionService.startDownload(file);
    }
}
