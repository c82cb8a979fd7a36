/*
 * Shows one folder of a cloud file list as an infinitely scrolling RecyclerView, loads its pages
 * through an RxJava chain, and keeps the rows in step with upload, download, move and edit events
 * that arrive from a bound TransmissionService. onViewCreated binds the service, finds the views,
 * builds the adapter and wires the tap, icon, long-press and refresh listeners. The file list and
 * the current selection are taken from the PagingViewModel, so they outlive a view recreation.
 * Only when the service connects, and only under MainActivity, does the fragment register itself
 * as the folder's handler and start loading. onDestroyView undoes the binding, receiver, pending
 * loads and handler entry, and a broadcast switches between a linear list and a two-column grid,
 * saving the choice in SharedPreferences.
 */
package app.filelist2;

import static app.glide.LogSubscriber.decodeText;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.cloud.task.CloudTaskMapper;
import app.cloud.task.TaskDispatcher;
import app.dispatch.ScreenCallbacks;
import app.filelist.FileListAdapter;
import app.files.search.PageRequestSupplier;
import app.files.search.PagingViewModel;
import listener.FileActionListener;
import listener.OnItemClickListener;
import app.filelist.PopupHost;
import app.tabs.fragment.ApiClient;
import app.tabs.fragment.BottomActionDialog;
import app.tabs.fragment.InfiniteScrollFragment;
import app.tabs.fragment.TitleClickListener;
import app.util.ToastUtil;
import app.transfer.LanzouClient;
import app.transfer.TransferTask;
import app.ui.dialog.FilePickerPopup;
import app.util.FileIndexHelper;
import app.files.FileUtils;

import com.yu.wrcloud.R;
import com.yu.wrcloud.data.LanzouFile;
import com.yu.wrcloud.data.LanzouPage;
import com.yu.wrcloud.service.TransmissionService;
import com.yu.wrcloud.ui.activity.LanzouFileSearchActivity;
import com.yu.wrcloud.ui.activity.MainActivity;
import com.yu.wrcloud.view.LoadView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class LanzouFileListFragment extends InfiniteScrollFragment implements FileActionListener, PopupHost {
    /**
     * Insert position for files added through upload or update callbacks, so new items appear at
     * the top of the list.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * 文件列表
     */
    public List<LanzouFile> files;
    /**
     * 文件列表的适配器
     */
    public FileListAdapter fileAdapter;
    /**
     * 文件列表 recyclerView
     */
    public RecyclerView fileListView;
    /**
     * 提示控件
     */
    public LoadView loadView;
    /**
     * 文件列表刷新控件
     */
    public SwipeRefreshLayout refreshLayout;
    /**
     * 文件的选择菜单
     */
    public FilePickerPopup popupMenu;
    /**
     * 文件的操作集合
     */
    public List<LanzouFile> selectedFiles;
    /**
     * 文件上传服务
     */
    public TransmissionService transmissionService;
    /**
     * 文件列表布局转换的广播
     */
    public LayoutSwitchReceiver layoutSwitchReceiver;
    /**
     * 文件列表的布局
     */
    public boolean linearLayoutMode;
    /**
     * 文件列表的ViewModel
     */
    public PagingViewModel viewModel;

    /**
     * The folder id is stored in the arguments and read back in onServiceConnected, to register
     * the handler and set the page's folder, and in onDestroyView, to remove it. A subfolder tap
     * calls this again with the child's folder id. Passing a null Long throws when it is unboxed
     * for putLong.
     */
    public static LanzouFileListFragment newInstance(Long fileId) {
        Bundle args = new Bundle();
        args.putLong(decodeText(""), fileId);
        LanzouFileListFragment fragment = new LanzouFileListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 初始化 viewModel
        viewModel = new ViewModelProvider(this).get(PagingViewModel.class);
        // 绑定上传下载后台服务
        requireContext().bindService(new Intent(requireContext(), TransmissionService.class), transmissionConnection, Context.BIND_AUTO_CREATE);
        // The views are looked up before anything uses them: the receiver, the adapter setup and
        // the listeners below all touch fileListView, loadView or refreshLayout.
        fileListView = view.findViewById(R.id.recycler_view3);
        loadView = view.findViewById(R.id.loadView);
        refreshLayout = view.findViewById(R.id.pull_refresh_layout);
        layoutSwitchReceiver = new LayoutSwitchReceiver();
        String switchLayout = decodeText("");
        IntentFilter filter = new IntentFilter(switchLayout);
        // This registration is paired with unregisterReceiver in onDestroyView, so each created
        // view registers exactly once. Unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        requireContext().registerReceiver(this.layoutSwitchReceiver, filter);
        // The fragment, the adapter and the ViewModel share the same list instances. Any change to
        // files must be followed by an adapter notify call, and the selection seen here is the one
        // the popup menu works on.
        LanzouFileListFragment.this.files = LanzouFileListFragment.this.viewModel.folderFiles;
        LanzouFileListFragment.this.selectedFiles = LanzouFileListFragment.this.viewModel.fileList;
        LanzouFileListFragment.this.fileAdapter = new FileListAdapter(LanzouFileListFragment.this.files);
        LanzouFileListFragment.this.fileAdapter.showDoneMark = true;
        LanzouFileListFragment.this.fileAdapter.useCardLayout = false;
        // On recreation the rows already sit in the ViewModel lists rather than being fetched
        // again, so the loading view is hidden straight away.
        if (savedInstanceState != null) {
            loadView.hide();
        }
        // 获取文件列表布局
        SharedPreferences sharedPref = requireContext().getSharedPreferences(decodeText(""), Context.MODE_PRIVATE);
        linearLayoutMode = sharedPref.getBoolean(decodeText(""), true);
        // The preference defaults to true when it is missing. Linear mode pairs with useCardLayout
        // true and the grid with false, the same mapping LayoutSwitchReceiver applies when it
        // toggles.
        if (linearLayoutMode) {
            LanzouFileListFragment.this.fileAdapter.useCardLayout = true;
            fileListView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        } else {
            LanzouFileListFragment.this.fileAdapter.useCardLayout = false;
            fileListView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        }
        fileListView.setAdapter(LanzouFileListFragment.this.fileAdapter);
        // The same callback class also serves as the pull-to-refresh listener further down.
        LanzouFileListFragment.this.fileAdapter.longClickListener = new FileListCallbacks(LanzouFileListFragment.this);
        // 文件列表项点击监听器
        LanzouFileListFragment.this.fileAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View coverImage) {
                // While at least one file is selected, a tap adds or removes that row from the
                // selection instead of opening it. The popup menu is expected to exist whenever
                // the selection is non-empty.
                if (!selectedFiles.isEmpty()) { // 当前有选择的文件
                    popupMenu.toggleSelect(position, coverImage);
                } else {
                    LanzouFile child = LanzouFileListFragment.this.files.get(position);
                    // An empty extension marks a folder. The folder opens as a new instance of
                    // this fragment keyed by the child's folder id.
                    if (TextUtils.isEmpty(child.getExtension())) { // 打开文件夹
                        showFragment(child.getName(), newInstance(child.getFolderId()));
                    } else { // 下载文件
                        if (child.getState().contains(decodeText("")) | child.getState().contains(decodeText(""))) {
                            ToastUtil.show(decodeText(""));
                        } else if (!TextUtils.isEmpty(child.getFid())) {
                            downloadFile(child, position);
                        } else {
                            String nameAll = child.getNameAll();
                            Bundle args = new Bundle();
                            args.putParcelable(decodeText(""), child);
                            Fragment fragment = new FileDetailFragment();
                            fragment.setArguments(args);
                            showFragment(nameAll, fragment);
                        }
                    }
                }
            }
        });
        // 文件列表项图标点击监听器
        LanzouFileListFragment.this.fileAdapter.setOnIconClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View coverImage) {
                // The same selection rule as a row tap applies first, so icon taps during a
                // selection never trigger the actions below.
                if (!selectedFiles.isEmpty()) { // 当前有选择的文件
                    popupMenu.toggleSelect(position, coverImage);
                } else {
                    LanzouFile child = LanzouFileListFragment.this.files.get(position);
                    // The branches are ordered. An item with a fid only shows a toast, so a shared
                    // item never reaches the password or upload branches even if it also has a
                    // file id or no extension.
                    if (!TextUtils.isEmpty(child.getFid())) {
                        ToastUtil.show(decodeText(""));
                    } else if (child.getFileId() != -1) {
                        // 打开文件夹分享密码界面
                        String title = decodeText("");
                        long fileId = child.getFileId();
                        Bundle args = new Bundle();
                        args.putLong(decodeText(""), fileId);
                        Fragment fragment = new SharePasswordFragment();
                        fragment.setArguments(args);
                        showFragment(title, fragment);
                    } else if (TextUtils.isEmpty(child.getExtension())) {
                        showFragment(decodeText(""), UploadFragment.newInstance(child.getFolderId(), child.getParentId()));
                    } else {
                        // A file icon asks for confirmation first, and the upload page opens only
                        // from the dialog's third button.
                        BottomActionDialog dialog = new BottomActionDialog(requireContext());
                        dialog.setTitleText(decodeText(""));
                        dialog.setContentText(decodeText(""));
                        String confirmText = decodeText("");
                        dialog.setThirdButtonText(confirmText, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showFragment(decodeText(""), UploadFragment.newInstance(child.getFolderId(), child.getFolderId()));
                            }
                        }).show();
                    }
                }
            }
        });
        // Tapping the load view and pulling to refresh are both delegated to shared callback
        // classes rather than handled inline.
        loadView.setOnClickListener(new TitleClickListener(this, 4));
        refreshLayout.setOnRefreshListener(new FileListCallbacks(this));
    }

    /**
     * 添加文件到文件列表
     *
     * @param lanzouFile 文件
     */
    @Override
    public void onUploadAdded(LanzouFile lanzouFile) {
        // The load view may still be showing an empty or error message, and it is hidden because
        // the list is about to hold at least one item.
        if (View.VISIBLE == loadView.getVisibility()) {
            loadView.hide();
        }
        this.files.add(DEFAULT_INDEX, lanzouFile);
        fileAdapter.notifyItemInserted(DEFAULT_INDEX);
    }

    @Override
    public boolean canNavigateBack() {
        // The first back press only closes an open selection popup and returns false to block
        // navigation. A later press returns true.
        if (popupMenu != null && popupMenu.isShowing()) {
            popupMenu.dismiss();
            return false;
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.file_list, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The cleanup runs while the context is still available. Clearing the disposables cancels
        // in-flight page loads, so their observer cannot touch views that are being destroyed.
        super.onDestroyView();
        requireContext().unbindService(this.transmissionConnection);
        requireContext().unregisterReceiver(this.layoutSwitchReceiver);
        this.popupMenu = null;
        // CompositeDisposable.clear disposes every held subscription but leaves the container
        // usable when the view is created again.
        disposables.clear();
        if (transmissionService != null) {
            // The handler entry is removed so the service stops sending progress and completion
            // events to this view. It is keyed by the folder id from the arguments, like the put
            // in onServiceConnected.
            transmissionService.handlers.remove(requireArguments().getLong(decodeText("")));
        }
        transmissionService = null;
    }

    @Override
    public void showCreateFolderDialog() {
        // The dialog text includes the number of selected files, and only the third button runs
        // the action, through DialogButtonListener with code 1.
        new BottomActionDialog(requireContext())
                .setTitleText(decodeText(""))
                .setContentText(decodeText("") + selectedFiles.size() + decodeText(""))
                .setFirstButtonText(decodeText(""))
                .setThirdButtonText(decodeText(""), new DialogButtonListener(this, 1))
                .show();
    }

    @Override
    public void showUploadDialog() {
        // This confirmation works like the one above but runs DialogButtonListener with code 0.
        new BottomActionDialog(requireContext())
                .setTitleText(decodeText(""))
                .setContentText(decodeText("") + selectedFiles.size() + decodeText(""))
                .setFirstButtonText(decodeText(""))
                .setThirdButtonText(decodeText(""), new DialogButtonListener(this, 0))
                .show();
    }


    @Override
    public void onUploaded(LanzouFile file) {
        // The row is located with List.indexOf, which relies on equals. A null payload makes
        // RecyclerView rebind the whole row.
        LanzouFileListFragment.this.fileAdapter.notifyItemChanged(files.indexOf(file), null);
    }

    @Override
    public void onComplete(LanzouFile updatedFile) {
        // Events for files that are not in this folder's list are ignored.
        int index = FileIndexHelper.indexOf(this.files, updatedFile);
        if (index == -1) {
            return;
        }
        // The context check matters because a service callback can arrive while the fragment is
        // detached, and getResources would then throw. A thumbnail is built from the local path
        // only once progress reaches 100.
        if (getContext() != null && updatedFile.getProgress() == 100) {
            Bitmap thumbnail = FileUtils.getThumbnail(decodeText("") + updatedFile.getNameAll(), updatedFile.getExtension());
            if (thumbnail != null) {
                // 设置文件类型图标
                updatedFile.setDrawable(new BitmapDrawable(getResources(), thumbnail));
            }
        }
        // A payload is passed instead of a full rebind, so the adapter can update only part of the
        // row.
        fileAdapter.notifyItemChanged(index, 8);
    }

    @Override
    public void onProgress(LanzouFile updatedFile) {
        // Progress events for files not shown here are dropped. The others trigger a payload-based
        // partial rebind of their row.
        int index = FileIndexHelper.indexOf(this.files, updatedFile);
        if (index == -1) {
            return;
        }
        fileAdapter.notifyItemChanged(index, 4);
    }

    /**
     * 重置加载状态并重新加载文件列表
     */
    @Override
    public void disableLoadMore() {
        // Clearing the flag blocks further load-more requests while this reload runs. The
        // observer's completion and error paths in loadFiles set it back to true.
        this.loadMoreEnabled = false;
        loadFiles();
    }

    @Override
    public void onRemove(LanzouFile file) {
        // The row is removed from the shared list first and then announced to the adapter. When
        // the last row goes, the empty message is shown.
        int index = FileIndexHelper.indexOf(this.files, file);
        if (index == -1) {
            return;
        }
        files.remove(index);
        this.fileAdapter.notifyItemRemoved(index);
        if (this.files.isEmpty()) {
            loadView.showMessage(decodeText(""));
        }
    }

    @Override
    public void openMoveFragment() {
        // putParcelableArrayList needs an ArrayList, so the selection is copied into one. This
        // hands the next page a snapshot rather than the live selection list, and the popup is
        // dismissed after navigating.
        ArrayList<LanzouFile> selectedFiles = new ArrayList<>(this.selectedFiles);
        FolderListFragment fragment = new FolderListFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(decodeText(""), selectedFiles);
        fragment.setArguments(args);
        showFragment(decodeText(""), fragment);
        popupMenu.dismiss();
    }

    @Override
    public void openCopyFragment() {
        // The selection is copied into a separate ArrayList for the same reasons as in
        // openMoveFragment.
        ArrayList<LanzouFile> selectedFiles = new ArrayList<>(this.selectedFiles);
        String title = decodeText("");
        String tag = decodeText("");
        FileActionFragment fragment = new FileActionFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(decodeText(""), selectedFiles);
        fragment.setArguments(args);
        showFragment(title, fragment);
        popupMenu.dismiss();
    }

    /**
     * The guards run in order. Without a token a message is shown and loading is re-enabled. Under
     * LanzouFileSearchActivity nothing loads. While files are selected, only the refresh spinner
     * stops, so the list and its selection positions stay unchanged.
     */
    public final void loadFiles() {

        if (ApiClient.token == null) {
            loadView.showMessage(decodeText(""));
            LanzouFileListFragment.this.loadMoreEnabled = true;
            return;
        }
        if (getActivity() instanceof LanzouFileSearchActivity) {
            return;
        }

        // 有选中的文件时不重新加载
        if (!selectedFiles.isEmpty()) {
            refreshLayout.setRefreshing(false);
            return;
        }
        // Every onNext emission collects into this page, and the list is changed only in
        // onComplete. If the chain fails, no partial results reach the adapter.
        List<LanzouFile> page = new ArrayList<>();
        Observer<List<LanzouFile>> observer = new Observer<List<LanzouFile>>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onComplete() {
                // An empty result ends paging. When isSecondPage is true the old rows are also
                // cleared and the empty message is shown.
                if (page.isEmpty()) {
                    // 没有文件了,禁止继续加载
                    LanzouFileListFragment.this.stopLoadMore = true;
                    if (viewModel.isSecondPage()) {
                        files.clear();
                        fileAdapter.notifyDataSetChanged();
                        loadView.showMessage(decodeText(""));
                    }
                    LanzouFileListFragment.this.loadMoreEnabled = true;
                    refreshLayout.setRefreshing(false);
                    return;
                }
                if (viewModel.isSecondPage()) {
                    // A full page holds 18 items, so a shorter one is taken as the last. With 12
                    // items paging stops, and with 18 more pages may still be requested.
                    if (page.size() < 18) {
                        // 没有文件了,禁止继续加载
                        LanzouFileListFragment.this.stopLoadMore = true;
                    }
                    files.clear();
                }
                files.addAll(page);
                if (viewModel.isSecondPage()) {
                    fileAdapter.notifyDataSetChanged();
                }
                // The new items sit at the end of the list. For example, 40 files after adding 18
                // gives offset 22, and rows 22 to 39 are announced as inserted. After the clear
                // above, the offset is 0.
                int offset = files.size() - page.size();
                fileAdapter.notifyItemRangeInserted(offset, page.size());
                LanzouFileListFragment.this.loadMoreEnabled = true;
                loadView.hide();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // The subscription is collected so that onDestroyView can cancel a load that is
                // still running.
                disposables.add(d);
            }

            @Override
            public void onNext(List<LanzouFile> files) {
                page.addAll(files);
            }

            @Override
            public void onError(Throwable e) {
                // The flag and the spinner are reset before anything else, so a failed load never
                // leaves paging blocked. The error text is then shown in the load view.
                LanzouFileListFragment.this.loadMoreEnabled = true;
                refreshLayout.setRefreshing(false);
                loadView.showMessage(e.getMessage());
                String msg = e.getMessage();
                if (msg != null) {
                    if (msg.contains(decodeText("")) || msg.contains(decodeText(""))) {
                        BottomActionDialog dialog = new BottomActionDialog(requireContext())
                                .setTitleText(decodeText(""))
                                .setContentText(decodeText(""))
                                .setThirdButtonText(decodeText(""), new TitleClickListener(this, 5));
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                }
            }
        };
        LanzouPage lanzouPage = viewModel.lanzouPage;
        // defer builds the request only when the chain is subscribed, using the page's current
        // state. concatMap keeps the stages in order, and observeOn moves the observer's callbacks
        // onto the main thread, where the views may be touched.
        Observable.defer(new PageRequestSupplier(lanzouPage))
                .map(new ScreenCallbacks(lanzouPage, 18))
                .concatMap(CloudTaskMapper.MAP_FILES)
                .concatMap(new TransferTask(viewModel, transmissionService, lanzouPage, 5))
                .doOnComplete(new TaskDispatcher(lanzouPage, 17))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Holds the page-load subscriptions so that onDestroyView can dispose them all at once.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    private void downloadFile(LanzouFile child, int position) {
        // The row is updated with a payload before the request starts. onErrorComplete turns any
        // failure into a normal completion, so DownloadObserver never receives onError.
        String shareId = decodeText("") + child.getFid();
        fileAdapter.notifyItemChanged(position, 5);
        LanzouClient.downloadFile(transmissionService, shareId, child.getArg(), child)
                .toObservable()
                .onErrorComplete()
                .subscribe(new DownloadObserver(this, child, position));
    }

    /**
     * 文件上传下载后台服务
     */
    public final ServiceConnection transmissionConnection = new ServiceConnection() {
        @Override
        @SuppressLint("NotifyDataSetChanged")
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The service is obtained from its local binder, and the load chain below depends on
            // it. That is why loading starts here and not in onViewCreated.
            transmissionService = ((TransmissionService.LocalBinder) service).getService();
            if (!LanzouFileListFragment.this.selectedFiles.isEmpty()) {
                // When a selection survived recreation, the popup is shown again. The call is
                // posted to loadView so it runs after layout, once the view can serve as the
                // popup's anchor.
                loadView.post(new Runnable() {
                    @Override
                    public void run() {
                        popupMenu.showAt(loadView);
                        popupMenu.setHeaderText(decodeText("") + selectedFiles.size() + decodeText(""));
                    }
                });
            }
            // Only under MainActivity does the fragment register as the folder's handler, set the
            // folder on the page and load. In any other host, refresh is disabled and stopLoadMore
            // prevents paging.
            if (LanzouFileListFragment.this.getActivity() instanceof MainActivity) {
                Long folderId = LanzouFileListFragment.this.requireArguments().getLong(decodeText(""), -1L);
                transmissionService.handlers.put(folderId, LanzouFileListFragment.this);
                LanzouFileListFragment.this.viewModel.lanzouPage.setFolderId(folderId);
                LanzouFileListFragment.this.loadFiles();
            } else {
                LanzouFileListFragment.this.refreshLayout.setEnabled(false);
                LanzouFileListFragment.this.loadView.hide();
                LanzouFileListFragment.this.stopLoadMore = true;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
        }
    };

    @Override
    public void onUploadProgress(LanzouFile child) {
        // Upload progress uses the same lookup and partial rebind as any other progress event.
        this.onProgress(child);
    }

    @Override
    public void onPrepare(LanzouFile file) {

    }

    @Override
    public void onUploadFailed(LanzouFile removedFile, String reason) {
        // A failed upload removes its row through onRemove, which also shows the empty message if
        // that row was the last one.
        this.onRemove(removedFile);
    }

    /**
     * 配置文件列转布局广播接收器
     */
    public class LayoutSwitchReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The toggle is saved with apply, which writes in the background. The layout manager
            // is replaced and the adapter reattached so every row is rebound with the new card
            // flag.
            if (intent.getAction().equals(decodeText(""))) {
                LanzouFileListFragment.this.linearLayoutMode = !LanzouFileListFragment.this.linearLayoutMode;
                LanzouFileListFragment.this.fileAdapter.useCardLayout = LanzouFileListFragment.this.linearLayoutMode;
                // 修改配置
                SharedPreferences pref = requireContext().getSharedPreferences(decodeText(""), Context.MODE_PRIVATE);
                pref.edit().putBoolean(decodeText(""), linearLayoutMode).apply();
                if (LanzouFileListFragment.this.linearLayoutMode) {
                    LanzouFileListFragment.this.fileListView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
                } else {
                    LanzouFileListFragment.this.fileListView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                }
                LanzouFileListFragment.this.fileListView.setAdapter(LanzouFileListFragment.this.fileAdapter);
            }
        }
    }

    @Override
    public void onFailure(LanzouFile movedFile, String reason) {

    }

    @Override
    public void onUpdate(LanzouFile file) {
        // An update is handled like a newly added file and is inserted at the top.
        this.onUploadAdded(file);
    }

    @Override
    public void onFolderSaved(LanzouFile lanzouFile) {
        // The edited file is matched with indexOfEditedFile. Its name and description are copied
        // onto the existing object, so the list keeps the same instance, and only that row gets a
        // payload rebind.
        int index = FileIndexHelper.indexOfEditedFile(this.files, lanzouFile);
        if (index == -1) {
            return;
        }
        LanzouFile oldItem = this.files.get(index);
        oldItem.setName(lanzouFile.getName());
        oldItem.setDescribe(lanzouFile.getDescribe());
        fileAdapter.notifyItemChanged(index, 9);
    }
}
