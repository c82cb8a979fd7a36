/*
 * Lists download tasks from the app database, one page at a time, and keeps them in step with
 * TransmissionService. onViewCreated binds the service and sets up the adapter. When the service
 * connects, the fragment registers itself in the service's handlers under key -3 and loads the
 * first page. The service then reports prepare, progress, completion, failure and removal, and the
 * handlers patch fileList and notify the adapter by index. A long press starts selection through
 * FilePickerPopup, whose buttons call the PopupHost methods: one restarts the selected transfers
 * and deletes their local files, the other passes their content URIs to a chooser.
 */
package app.filelist2;

import static app.glide.LogSubscriber.decodeText;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.filelist.FileListAdapter;
import io.reactivex.rxjava3.core.Single;
import app.files.search.FileBrowseViewModel;
import listener.FileActionListener;
import listener.OnItemClickListener;
import app.filelist.PopupHost;
import app.files.FileUtils;
import app.util.FileIndexHelper;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.tabs.fragment.BottomActionDialog;
import app.tabs.fragment.InfiniteScrollFragment;
import app.ui.dialog.FilePickerPopup;
import app.util.ToastUtil;

import com.yu.wrcloud.R;
import com.yu.wrcloud.data.LanzouFile;
import com.yu.wrcloud.database.AppDatabase;
import com.yu.wrcloud.service.TransmissionService;
import com.yu.wrcloud.ui.activity.DownloadFileActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadListFragment extends InfiniteScrollFragment implements ServiceConnection, FileActionListener, PopupHost {

    /**
     * The same list object as viewModel.selectedFiles. The adapter, the popup and the service
     * callbacks all change it in place.
     */
    public List<LanzouFile> fileList;
    public FileListAdapter adapter;
    public FilePickerPopup popupMenu;
    public TransmissionService transmissionService;
    public FileBrowseViewModel viewModel;
    public RecyclerView recyclerView;
    public TextView emptyView;
    /**
     * This is viewModel.pendingFiles; while it is non-empty the screen is in selection mode, which
     * changes what a plain click does.
     */
    public List<LanzouFile> selectedFiles;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(FileBrowseViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_file_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // BIND_AUTO_CREATE starts the service if needed. transmissionService stays null until
        // onServiceConnected, so until then the control button does nothing.
        requireContext().bindService(new Intent(requireContext(), TransmissionService.class), this, Context.BIND_AUTO_CREATE);

        // Using the view model's lists instead of new ones keeps loaded items and any selection
        // when the view is recreated.
        fileList = viewModel.selectedFiles;
        selectedFiles = viewModel.pendingFiles;
        adapter = new FileListAdapter(fileList);

        // Reuses the RecyclerView field of the InfiniteScrollFragment base class, adding only a
        // layout manager and this adapter.
        recyclerView = super.recyclerView;
        emptyView = view.findViewById(R.id.emptyView);

        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // Restore visibility based on data size
        if (!fileList.isEmpty()) {
            emptyView.setVisibility(View.INVISIBLE);
        }

        adapter.setControlClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                if (transmissionService == null) return;
                LanzouFile file = fileList.get(position);
                // toggleTransmission reports whether the file is now running, and the button's
                // selected state follows that result.
                boolean isStarted = transmissionService.toggleTransmission(file);
                view.setSelected(isStarted);
            }
        });

        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // While a selection is active, a click toggles the item's selection.
                if (!selectedFiles.isEmpty()) {
                    popupMenu.toggleSelect(position, view);

                } else {
                    // Starts download activity.

                    LanzouFile file = fileList.get(position);

                    Context context = DownloadListFragment.this.requireContext();
                    Intent intent = new Intent(context, DownloadFileActivity.class);
                    intent.putExtra(decodeText(""), file);
                    context.startActivity(intent);
                }
            }
        });

        adapter.longClickListener = new FileListAdapter.ItemActionListener() {
            @Override
            public void onItemAction(int position, View view) {
                // If popup not exists then create one
                if (popupMenu == null) {
                    // The popup is created on the first long press and kept afterwards. It shares
                    // selectedFiles, fileList and the adapter, so its toggles change the same
                    // lists this fragment reads.
                    popupMenu = new FilePickerPopup(requireContext(), selectedFiles, fileList, adapter);
                    popupMenu.host = DownloadListFragment.this;
                }
                popupMenu.toggleSelect(position, view);
            }
        };
    }

    /**
     * Returns true when back may leave the screen, that is with no popup or a hidden one. A
     * showing popup is dismissed and the back press is consumed.
     */
    @Override
    public boolean canNavigateBack() {
        PopupWindow window = popupMenu;
        if (window == null) {
            return true;
        }
        // Back closes the open popup first
        boolean showing = window.isShowing();
        if (showing) {
            popupMenu.dismiss();
        }
        return !showing;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the same -3 key that onServiceConnected registered and drops the reference
        // before unbinding, so the service no longer holds this fragment as a handler.
        if (transmissionService != null)
            transmissionService.handlers.remove(-3L);
        transmissionService = null;
        requireContext().unbindService(this);
    }

    @Override
    public void onPrepare(LanzouFile file) {
        // The first item hides the empty view, and new tasks are inserted at the top, at row 0.
        if (emptyView.getVisibility() == View.VISIBLE)
            emptyView.setVisibility(View.INVISIBLE);

        fileList.add(0, file);
        adapter.notifyItemInserted(0);
    }

    @Override
    public void onRemove(LanzouFile file) {
        // Events for a file that is not among the loaded rows find index -1 and are ignored.
        int index = FileIndexHelper.indexOf(fileList, file);
        if (index == -1) return;
        fileList.remove(index);
        adapter.notifyItemRemoved(index);

        if (fileList.isEmpty())
            emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onComplete(LanzouFile file) {
        int index = FileIndexHelper.indexOf(fileList, file);
        if (index == -1) return;

        // A thumbnail is built only for a finished file, at progress 100, and only while the
        // fragment is attached, because getResources needs a context.
        if (getActivity() != null && file.getProgress() == 100) {
            String path = decodeText("") + file.getNameAll();
            Bitmap bitmap = FileUtils.getThumbnail(path, file.getExtension());
            if (bitmap != null) {
                file.setDrawable(new BitmapDrawable(getResources(), bitmap));
            }
        }

        // We still need to update UI
        adapter.notifyItemChanged(index, 8);
    }

    @Override
    public void openCopyFragment() {
    }

    @Override
    public void onProgress(LanzouFile file) {
        int index = FileIndexHelper.indexOf(fileList, file);
        if (index == -1) return;
        // Payloads 4 here, 7 on failure and 8 on completion ask FileListAdapter for a partial
        // rebind; their meaning is decided by that adapter.
        adapter.notifyItemChanged(index, 4);
    }

    @Override
    public void onUploadProgress(LanzouFile file) {
    }

    @Override
    public void onUploadAdded(LanzouFile file) {
    }

    @Override
    public void onUploadFailed(LanzouFile file, String reason) {
    }

    @Override
    public void onFailure(LanzouFile file, String reason) {
        // The toast appears even for a file that is not in the loaded list; only the row update
        // needs the index.
        ToastUtil.show(file.getNameAll() + decodeText("") + reason);

        int index = FileIndexHelper.indexOf(fileList, file);
        if (index == -1) return;
        adapter.notifyItemChanged(index, 7);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        this.transmissionService = ((TransmissionService.LocalBinder) service).getService();
        // Registers under key -3, the key onDestroyView removes, then loads the first page, which
        // passes the service to TransferListConsumer.
        transmissionService.handlers.put(-3L, this);

        disableLoadMore();
    }

    /**
     * Loads the next page. It clears loadMoreEnabled so no second load starts, queries rows from
     * offset (pageNumber - 1) * 15 on an IO thread, and lets TransferListConsumer handle the rows
     * there. The result then goes to the observer on the main thread.
     */
    @Override
    public void disableLoadMore() {
        loadMoreEnabled = false;

        FileBrowseViewModel model = viewModel;
        TransmissionService service = transmissionService;

        SingleObserver<List<LanzouFile>> observer = new SingleObserver<List<LanzouFile>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(List<LanzouFile> files) {
                // An empty page sets stopLoadMore, which this class never clears, and leaves
                // loadMoreEnabled false.
                if (files.isEmpty()) {
                    stopLoadMore = true;
                } else {
                    // The loaded page already sits at the end of fileList.
                    int start = fileList.size() - files.size();
                    int end = fileList.size();

                    // Update UI
                    adapter.notifyItemRangeInserted(start, files.size());

                    // pageNumber was already incremented when the query was issued, so a value of
                    // 2 here means the first page has just arrived.
                    boolean firstFetch = viewModel.pageNumber == 2; // -> 1+1 = 2: first fetch
                    if (firstFetch)
                        emptyView.setVisibility(View.INVISIBLE);

                    // Loading is turned back on only after a non-empty page, so scrolling cannot
                    // start overlapping loads.
                    loadMoreEnabled = true;
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only shown for the first page.
                boolean firstFetch = viewModel.pageNumber == 2; // -> 1+1 = 2: first fetch
                // loadMoreEnabled stays false on this path, so after a failure scrolling requests
                // no further page.
                if (firstFetch) {
                    emptyView.setText(e.getMessage());
                    ToastUtil.show(e.getMessage());
                }
            }
        };

        int offset = (model.pageNumber - 1) * 15; // 1 -> 0, 2 -> 15, 3 -> 30
        Single<List<LanzouFile>> single = AppDatabase.getInstance().getFileDao()
                .queryPage(offset)
                .subscribeOn(Schedulers.io());
        // Attached with doOnSuccess, so it runs on the IO thread with the loaded list, before
        // observeOn moves delivery to the main thread.
        TransferListConsumer mapper = new TransferListConsumer(model, service, 1);
        Single<List<LanzouFile>> observable = single.doOnSuccess(mapper);
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

        // Incremented synchronously, before the query finishes, which is why the callbacks compare
        // pageNumber with 2.
        model.pageNumber++;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    public void onUploaded(LanzouFile file) {
    }

    @Override
    public void onUpdate(LanzouFile file) {
    }

    @Override
    public void openMoveFragment() {
    }

    @Override
    public void onFolderSaved(LanzouFile file) {
    }

    @Override
    public void showCreateFolderDialog() {
        // Builds a confirm dialog whose first button has no listener and whose third button
        // restarts each selected transfer and deletes its local copy. buttonCount goes up once for
        // each button set.
        BottomActionDialog dialog = new BottomActionDialog(requireContext());
        dialog.titleText = decodeText("");
        dialog.contentText = decodeText("") + selectedFiles.size() + decodeText("");
        String firstText = decodeText("");
        dialog.buttonCount++;
        dialog.firstButtonText = firstText;
        dialog.firstButtonListener = null;
        String thirdText = decodeText("");
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (LanzouFile file: selectedFiles) {
                    transmissionService.restartTransmission(file);

                    // Delete the local copy of the file
                    File localFile = new File(decodeText("") + file.getNameAll());
                    // The boolean from delete is not checked; a file that does not exist simply
                    // returns false and the loop goes on.
                    localFile.delete();
                }
                // The popup is dismissed once every file is handled; selectedFiles itself is not
                // cleared here.
                popupMenu.dismiss();
                ToastUtil.show(decodeText(""));
            }
        };
        dialog.buttonCount++;
        dialog.thirdButtonText = thirdText;
        dialog.thirdButtonListener = listener;
        dialog.show();
    }

    @Override
    public void showUploadDialog() {
        BottomActionDialog dialog = new BottomActionDialog(requireContext());
        dialog.titleText = decodeText("");
        dialog.contentText = decodeText("") + selectedFiles.size() + decodeText("");
        String firstText = decodeText("");
        dialog.buttonCount++;
        dialog.firstButtonText = firstText;
        dialog.firstButtonListener = null;
        String thirdText = decodeText("");
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // A single file goes in as the intent's data. Several files go in as an ArrayList
                // of URIs under an extra, with a type set on the intent.
                if (selectedFiles.size() == 1) {
                    LanzouFile file = selectedFiles.get(0);

                    intent.setAction(decodeText(""));
                    File openFile = new File(decodeText("") + file.getNameAll());
                    // getUriForFile turns the path into a content URI under the given authority.
                    // It throws IllegalArgumentException if the path lies outside the directories
                    // that provider is configured to share.
                    Uri uri = FileProvider.getUriForFile(requireContext(), decodeText(""), openFile);
                    intent.setData(uri);

                } else {
                    intent.setAction(decodeText(""));
                    ArrayList<Uri> files = new ArrayList<>();
                    for (LanzouFile lanzouFile : selectedFiles) {
                        File openFile = new File(decodeText("") + lanzouFile.getNameAll());
                        Uri uri = FileProvider.getUriForFile(requireContext(), decodeText(""), openFile);
                        files.add(uri);
                    }

                    // Multiple
                    intent.setType(decodeText(""));
                    intent.putParcelableArrayListExtra(decodeText(""), files);
                }

                // The read grant on the inner intent lets the chosen app open the content URIs;
                // the chooser itself is started as a new task.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Intent chooser = Intent
                        .createChooser(intent, decodeText(""))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(chooser);

                popupMenu.dismiss();
            }
        };
        dialog.buttonCount++;
        dialog.thirdButtonText = thirdText;
        dialog.thirdButtonListener = listener;
        dialog.show();
    }
}
