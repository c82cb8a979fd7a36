/*
 * Shows the folder list in a two-column staggered grid and lets the user pick a target folder for
 * one of three jobs, chosen by which arguments were passed. With a parent file or selected files,
 * it copies them into the tapped folder after a confirm dialog. With a local directory, it uploads
 * that path through the bound TransmissionService. Otherwise it returns the tapped folder to the
 * host activity. Folder data flows from LanzouClient.listFolders into FolderListViewModel via
 * FolderListObserver, and the fragment's observer copies each non-empty list into the adapter's
 * backing list.
 */
package app.filelist2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.yu.wrcloud.R;
import com.yu.wrcloud.data.LanzouFile;
import com.yu.wrcloud.data.LanzouFolder;
import com.yu.wrcloud.service.TransmissionService;
import com.yu.wrcloud.service.TransmissionService.LocalBinder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.files.search.FolderListObserver;
import app.files.search.FolderListViewModel;
import app.filelist.FolderAdapter;
import listener.OnItemClickListener;
import io.reactivex.rxjava3.core.Observable;
import app.glide.LogSubscriber;
import app.tabs.fragment.BottomActionDialog;
import app.tabs.fragment.InfiniteScrollFragment;
import app.transfer.LanzouClient;
import app.util.ToastUtil;

public class FolderListFragment extends InfiniteScrollFragment {
    /**
     * The adapter is built on this same list instance, so updates must change it in place rather
     * than replace it.
     */
    public final List<LanzouFolder> folders = new ArrayList<>();
    public final FolderAdapter adapter = new FolderAdapter(folders);
    /**
     * Read from the arguments, and cleared and set to null when the view is destroyed.
     */
    public List<LanzouFile> selectedFiles;
	public FolderListViewModel viewModel;
	public File localDirectory;
	public LanzouFile parentFile;
	/**
	 * Set once the binder connects and set to null in onDestroyView; it is null before the
	 * connection arrives.
	 */
	public TransmissionService transmissionService;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recyclerview_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
		super.onDestroyView();
        // Paired with the bindService call made in onActivityCreated.
        getContext().unbindService(serviceConnection);
        transmissionService = null;
		if(selectedFiles != null) {
			selectedFiles.clear();
			selectedFiles = null;
		}
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Each argument may be absent, which leaves its field null; the item click handler picks
        // its branch from which of these fields are non-null.
        if(getArguments() != null) {
			selectedFiles = getArguments().getParcelableArrayList(LogSubscriber.decodeText(""));
			localDirectory = (File) getArguments().getSerializable(LogSubscriber.decodeText(""));
			parentFile = getArguments().getParcelable(LogSubscriber.decodeText(""));
		}

		// 初始化ViewModel.

		final ViewModelProvider provider = new ViewModelProvider(this);
		viewModel = provider.get(FolderListViewModel.class);

		final Intent intent = new Intent(getContext(), TransmissionService.class);
        getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(this).get(FolderListViewModel.class);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);

		final ProgressBar progressBar = view.findViewById(R.id.progress);

        viewModel.folders.observe(getViewLifecycleOwner(), new Observer<List<LanzouFolder>>() {
			@Override
			public void onChanged(List<LanzouFolder> folders) {
				progressBar.setVisibility(View.INVISIBLE);

				if(folders.isEmpty()) { // 没有任何文件夹!
					ToastUtil.show(LogSubscriber.decodeText(""));
					// An empty list ends the picker by going back instead of leaving an empty grid
					// on screen.
					onBackPressed();
					return ;
				}

                // The whole contents are replaced, so a repeated emission does not append
                // duplicate folders.
                if(!FolderListFragment.this.folders.isEmpty())
                    FolderListFragment.this.folders.clear();

				FolderListFragment.this.folders.addAll(folders);
				adapter.notifyDataSetChanged();
			}
		});

		// 请求云端文件夹数据.
		if(savedInstanceState == null)
		    LanzouClient.listFolders(
					false,
					200)
			.toObservable().subscribe(new FolderListObserver(viewModel, false));


        View newFolderButton = view.findViewById(R.id.add_button);
        newFolderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final BottomActionDialog dialog = new BottomActionDialog(v.getContext());
                dialog.titleText = LogSubscriber.decodeText("");
                dialog.contentText = LogSubscriber.decodeText("");
                // buttonCount is raised before each button slot is filled, so this dialog ends
                // with two buttons, and only the second one has a listener.
                dialog.buttonCount++;
                dialog.firstButtonText = LogSubscriber.decodeText("");
                dialog.firstButtonListener = null;
                dialog.buttonCount++;
                dialog.secondButtonText = LogSubscriber.decodeText("");
                dialog.secondButtonListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.show(LogSubscriber.decodeText(""));
                        // Requests the list again with the first flag set to true, unlike the
                        // initial load, and posts the result to the same view model.
                        LanzouClient.listFolders(
                                true,
                                200)
                        .toObservable().subscribe(new FolderListObserver(viewModel, true));
                    }
                };
                dialog.show();
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(final int position, View view) {
				// The id is read up front so the dialog's inner listener captures the id rather
				// than the position.
				final long targetFolderId = folders.get(position).getFolderId();
                // Copy mode: when both are set, a single parentFile takes precedence over
                // selectedFiles.
                if(parentFile != null || selectedFiles != null) {
					final BottomActionDialog dialog = new BottomActionDialog(getContext());
					dialog.titleText = folders.get(position).getFolderName();
					dialog.contentText = LogSubscriber.decodeText("");
					dialog.buttonCount++;
					dialog.firstButtonText = LogSubscriber.decodeText("");
					dialog.firstButtonListener = null;
					dialog.buttonCount++;
					dialog.secondButtonText = LogSubscriber.decodeText("");
					dialog.secondButtonListener = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							final Observable<LanzouFile> source;
							if(parentFile != null) 
								source = Observable.just(parentFile);
							else
								source = Observable.fromIterable(selectedFiles);

							// Each source file is mapped through FileInfoMapper for the target
							// folder, and the results go to FileCloneObserver together with this
							// fragment.
							source
									.flatMap(new FileInfoMapper(targetFolderId))
									.subscribe(new FileCloneObserver(FolderListFragment.this, targetFolderId));
						}
					};
					dialog.show();
				}
                else if(localDirectory != null) {
                    // Upload mode: passes the local path and the chosen folder id, with null as
                    // the third argument, then leaves the picker.
                    transmissionService.uploadFile(localDirectory.getPath(), targetFolderId, null);
					onBackPressed();
                }
                else {
					// Pick mode: the chosen folder goes back as an Intent extra with result code
					// 1234; this step is skipped when the fragment has no activity.
					if(getActivity() !=null ) {
						final LanzouFolder folder = folders.get(position);
						final Intent intent = new Intent();
						intent.putExtra(LogSubscriber.decodeText(""), folder);
						getActivity().setResult(1234, intent);
					}
                    onBackPressed();
                }
            }
        });
    }

	/**
	 * Only stores the service taken from the LocalBinder; a disconnection leaves the last
	 * reference in place.
	 */
	public final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            final LocalBinder binder = (LocalBinder) service;
            transmissionService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            //. ignore
        }
    };

}
