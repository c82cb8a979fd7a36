/*
 * Lists the files of a shared folder page by page and starts downloads from it. The fragment's
 * arguments are copied into a string map that also serves as the form data for
 * LanzouClient.postFormData, with the page number written into it before each request. Once
 * TransmissionService binds, the fragment registers itself in the service's handlers map under the
 * folder id, so progress callbacks reach onPrepare and onProgress; it unregisters on destroy or
 * disconnect. Tapping a file requests a download Thread and shows a bottom dialog whose third
 * button acts on it.
 */
package app.filelist2;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.cloud.task.TaskDispatcher;
import listener.FileActionListener;
import app.filelist.FileListAdapter;
import listener.OnItemClickListener;
import app.glide.LogSubscriber;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.tabs.fragment.BottomActionDialog;
import app.tabs.fragment.InfiniteScrollFragment;
import app.tabs.fragment.TitleClickListener;
import app.transfer.LanzouClient;
import app.util.ToastUtil;

import com.yu.wrcloud.R;
import com.yu.wrcloud.data.LanzouFile;
import com.yu.wrcloud.service.TransmissionService;
import com.yu.wrcloud.view.LoadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SharedFolderFragment extends InfiniteScrollFragment implements FileActionListener {

    public SwipeRefreshLayout refreshLayout;
    public LoadView loadView;
    /**
     * Holds every argument as a string; loadFiles also writes the page into it, so this map is the
     * request body too.
     */
    public final Map<String, String> arguments = new HashMap<>();
    public final List<LanzouFile> files = new ArrayList<>();
    public final FileListAdapter adapter = new FileListAdapter(files);
    /**
     * Counts from 1; page 1 replaces the list, and later pages append to it.
     */
    public int page = 1;
    /**
     * -1 means no folder id came with the arguments, so the fragment is not registered with the
     * service.
     */
    public long folderId = -1L;
    public TransmissionService transmissionService;


    /**
     * Only string values can be passed, since each entry is stored with putString and read back
     * with getString in onCreate.
     */
    public static SharedFolderFragment newInstance(Map<String, String> args) {
        Bundle bundle = new Bundle();
        for (String key : args.keySet()) {
            bundle.putString(key, args.get(key));
        }
        SharedFolderFragment e = new SharedFolderFragment();
        e.setArguments(bundle);
        return e;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.file_list_fragment_layout, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The registration is removed only if the service is connected and a folder id was parsed.
        if (transmissionService != null && folderId != -1L) {
            transmissionService.handlers.remove(folderId);
        }
        getActivity().unbindService(serviceConnection);
    }

    public final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            transmissionService = ((TransmissionService.LocalBinder) service).getService();
            String folderId = arguments.get(LogSubscriber.decodeText(""));
            // Without a folder-id argument nothing is registered and folderId stays -1.
            if (folderId == null) {
                return;
            }
            // Long.parseLong throws NumberFormatException if the argument is not a plain decimal
            // number.
            SharedFolderFragment.this.folderId = Long.parseLong(folderId);
            transmissionService.handlers.put(SharedFolderFragment.this.folderId, SharedFolderFragment.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (folderId != -1L) {
                transmissionService.handlers.remove(folderId);
            }
            transmissionService = null;
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments bundle to be set, as newInstance does.
        for (String key : getArguments().keySet()) {
            arguments.put(key, getArguments().getString(key));
        }
        Intent intent = new Intent(getActivity(), TransmissionService.class);
        // The connection arrives asynchronously, so transmissionService can still be null while
        // the first page loads.
        getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadView = view.findViewById(R.id.ResultView);
        refreshLayout = view.findViewById(R.id.RefreshLayout);
        // On recreation the saved page and files are restored and no request is made; otherwise
        // the current page, 1 on a fresh start, is fetched.
        if (savedInstanceState != null) {
            page = savedInstanceState.getInt(LogSubscriber.decodeText(""));
            files.addAll(savedInstanceState.<LanzouFile>getParcelableArrayList(LogSubscriber.decodeText("")));
            loadView.hide();
        } else {
            loadFiles();
        }
        RecyclerView recyclerView = this.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        loadView.setOnClickListener(new TitleClickListener(this, 3));
        refreshLayout.setOnRefreshListener(new TaskDispatcher(this, 9));
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(final int position, View view) {
                // Passes payload 5 so the adapter can do a partial rebind of the tapped row.
                adapter.notifyItemRangeChanged(position, 1, 5);
                LanzouFile selectedFile = files.get(position);
                // The download id is a stored argument string with the file's fid appended
                // directly.
                String folder_id = arguments.get(LogSubscriber.decodeText("")) + selectedFile.getFid();
                selectedFile.setParentId(folderId);
                // onErrorComplete turns a failed request into completion, so the row is still
                // refreshed with payload 6 afterwards.
                LanzouClient.downloadFile(transmissionService, folder_id, null, selectedFile)
                        .toObservable()
                        .onErrorComplete()
                        .subscribe(new Observer<com.yu.wrcloud.data.download.Thread>() {
                            @Override
                            public void onSubscribe(Disposable sub) {
                            }

                            @Override
                            public void onNext(com.yu.wrcloud.data.download.Thread thread) {
                                expandFileActions(selectedFile, thread);
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtil.show(e.getMessage());

                            }

                            @Override
                            public void onComplete() {
                                adapter.notifyItemChanged(position, 6);

                            }
                        });


            }
        });


    }

    /**
     * Only the first and third button texts are set; the third button runs FileActionClickListener
     * in mode 2 with the thread.
     */
    private void expandFileActions(LanzouFile file, final com.yu.wrcloud.data.download.Thread thread) {
        new BottomActionDialog(getActivity())
                .setTitleText(file.getNameAll())
                .setContentText(LogSubscriber.decodeText("") + file.getSize() + LogSubscriber.decodeText("") +
                        file.getTime() + LogSubscriber.decodeText("") + file.getDescribe())
                .setFirstButtonText(LogSubscriber.decodeText(""), null)
                .setThirdButtonText(LogSubscriber.decodeText(""), new FileActionClickListener(this, file, thread, 2))
                .show();
    }


    /**
     * Linear scan by file id; returns -1 when no loaded file matches.
     */
    public final int indexOfFile(long fileId) {
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i).getFileId().longValue() == fileId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onUpdate(LanzouFile file) {

    }

    @Override
    public void onUploadProgress(LanzouFile file) {

    }

    @Override
    public void onRemove(LanzouFile file) {

    }

    @Override
    public void onUploaded(LanzouFile file) {

    }

    @Override
    public void onFolderSaved(LanzouFile file) {

    }

    @Override
    public void onPrepare(LanzouFile file) {
        int index = indexOfFile(file.getFileId());
        // Only rows currently in the list are updated; events for other files are ignored.
        if (index == -1) {
            return;
        }
        adapter.notifyItemChanged(index, 4);
    }

    @Override
    public void onUploadFailed(LanzouFile file, String errorMessage) {

    }

    @Override
    public void onUploadAdded(LanzouFile file) {

    }

    @Override
    public void onFailure(LanzouFile file, String message) {

    }

    @Override
    public void onComplete(LanzouFile file) {

    }

    @Override
    public void onProgress(LanzouFile file) {
        int index = indexOfFile(file.getFileId());
        if (index == -1) {
            return;
        }
        // Copies progress and state onto the list's entry found by id, which need not be the same
        // object as the argument.
        files.get(index).setProgress(file.getProgress());
        files.get(index).setState(file.getState());
        // A null payload asks the adapter for a full rebind of that row.
        adapter.notifyItemRangeChanged(index, 1, null);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(LogSubscriber.decodeText(""), page);
        // The cast holds because files is created as an ArrayList.
        ArrayList<LanzouFile> list = (ArrayList<LanzouFile>) files;
        outState.putParcelableArrayList(LogSubscriber.decodeText(""), list);
    }


    /**
     * Blocks further load-more triggers until the request finishes, then advances the page and
     * requests it; onComplete or onError sets loadMoreEnabled back to true.
     */
    @Override
    public void disableLoadMore() {
        loadMoreEnabled = false;
        page += 1;
        loadFiles();
    }

    public final void loadFiles() {
        // Overwrites the previous page value, so each request carries only the current page.
        this.arguments.put(LogSubscriber.decodeText(""), String.valueOf(page));
        // The request runs on the IO scheduler, and results arrive on the main thread, where the
        // list and adapter are changed.
        LanzouClient.postFormData(arguments)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<LanzouFile>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @SuppressLint("NotifyDataSetChanged")
                    @Override
                    public void onNext(List<LanzouFile> pageFiles) {
                        // An empty page marks the end of the data, and the list is left unchanged.
                        if (pageFiles.isEmpty()) {
                            stopLoadMore = true;
                            return;
                        }
                        if (page == 1) {
                            files.clear();
                        }
                        files.addAll(pageFiles);
                        if (page == 1) {
                            SharedFolderFragment.this.adapter.notifyDataSetChanged();
                        } else {
                            // For example, when 20 items are added to 40 existing ones, the
                            // inserted range starts at 60 - 20 = 40 and spans 20 items.
                            SharedFolderFragment.this.adapter.notifyItemRangeInserted(files.size() - pageFiles.size(), pageFiles.size());
                        }


                    }

                    @Override
                    public void onError(Throwable error) {
                        // A failure also stops further paging; only a failure on page 1 shows a
                        // message in the load view.
                        stopLoadMore = true;
                        loadMoreEnabled = true;
                        refreshLayout.setRefreshing(false);
                        if (page == 1) {
                            String msg = error.getMessage();
                            // If the message contains a specific text, a fixed message is shown
                            // instead of the raw error.
                            if (msg != null && msg.contains(LogSubscriber.decodeText(""))) {
                                loadView.showMessage(LogSubscriber.decodeText(""));

                            } else {
                                ToastUtil.show(error.getMessage());
                                loadView.showMessage(error.getMessage());
                            }


                        }
                    }

                    @Override
                    public void onComplete() {
                        loadMoreEnabled = true;
                        // The empty-state message is shown only when paging has stopped and
                        // nothing is loaded.
                        if (stopLoadMore && files.isEmpty()) {
                            loadView.showMessage(LogSubscriber.decodeText(""));
                        } else {
                            loadView.hide();
                        }
                        refreshLayout.setRefreshing(false);

                    }
                });

    }


}
