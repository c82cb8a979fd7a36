/*
 * Lets the user pick local files, see them listed with a running total size and count, choose a
 * destination folder, and send every listed file to the transmission service for upload. The file
 * list and the folder and size LiveData live in FolderViewModel, and the activity, adapter and
 * ViewModel all share the same list object. Files arrive three ways: the launching intent, the
 * file chooser screen, or a system picker started from the menu. The list changes through
 * uploadIntentFiles, the delete callback and the upload dialog, and the size LiveData is updated
 * alongside, so its observer keeps the labels and upload button in step. The service is started,
 * bound in onCreate and unbound in onDestroy, and uploads go through the bound instance.
 */
package com.yu.wrcloud.ui.activity;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.schedulers.Schedulers;

import decoration.ItemSpaceDecoration;

import app.files.DimenUtils;
import app.files.FileUtils;
import app.files.search.FolderViewModel;

import adapter.UploadFileAdapter;

import app.glide.LogSubscriber;

import common.BaseActivity;
import app.tabs.fragment.BottomActionDialog;
import app.tabs.fragment.TitleClickListener;

import app.util.ToastUtil;

import listener.OnItemClickListener;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import collector.FileCollector;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.yu.wrcloud.R;
import com.yu.wrcloud.data.LanzouFolder;
import com.yu.wrcloud.data.file.FileInfo;
import com.yu.wrcloud.service.TransmissionService;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class UploadFileActivity extends BaseActivity {

    public static final int defaultCode = 0;


    // 传输服务实例
    public TransmissionService transmissionService;
    /**
     * Casts the binder to the service's LocalBinder and keeps the service instance, which the
     * upload dialog then uses for every file it queues.
     */
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            TransmissionService.LocalBinder binder = (TransmissionService.LocalBinder) service;
            transmissionService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    //总大小
    public TextView totalSizeText;
    //文件计数
    public TextView fileCountText;

    public LinearLayout bottomBar;
    public LinearProgressIndicator progressIndicator;
    //上传到的文件夹名称
    public TextView folderNameText;
    /**
     * Set only by the folder observer, so it stays 0 until the folder LiveData first emits, and
     * each upload uses whatever folder was current when the button was pressed.
     */
    public long folderId;

    //文件列表
    public List<FileInfo> fileList;
    public UploadFileAdapter fileAdapter;

    // 视图模型
    public FolderViewModel viewModel;

    public ActivityResultLauncher<Intent> filePickerLauncher;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only handles the folder picker, which is launched with request code 1 from the folder
        // button. Setting the folder LiveData triggers the folder observer, which updates folderId
        // and the folder label.
        if (requestCode == 1 && resultCode == 1234) {
            if (data == null) {
                return;
            }
            // 获取选择的文件夹
            LanzouFolder lanzouFolder = (LanzouFolder) data.getSerializableExtra(
                    LogSubscriber.decodeText(""));
            // 更新 ViewModel 中的 LiveData
            viewModel.folder.setValue(lanzouFolder);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 启动服务
        startService(new Intent(this, TransmissionService.class));
        Intent intent = new Intent(this, TransmissionService.class);
        // 绑定服务
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        setContentView(R.layout.activity_upload_file);
        MaterialToolbar toolbar = findViewById(R.id.title_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new TitleClickListener(this, 10));

        progressIndicator = findViewById(R.id.progress_bar);
        totalSizeText = findViewById(R.id.total_size_text);
        fileCountText = findViewById(R.id.file_count_text);
        bottomBar = findViewById(R.id.bottom_bar);
        MaterialButton uploadBtn = findViewById(R.id.upload_time_btn);

        // Registered in onCreate, before the activity is started, as the result API requires. Both
        // the file chooser and the system pickers report back here, and the two paths are told
        // apart by result code.
        filePickerLauncher = registerForActivityResult(
                new StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        Intent data = result.getData();
                        if (data == null) return;

                        int resultCode = result.getResultCode();
                        // The chooser-screen path: it returns a FileInfo list in an extra. The
                        // list is emitted on the io scheduler and observed on the main thread by
                        // UploadFileObserver, which also receives the full list and a handle back
                        // to this activity.
                        if (resultCode == 300) {
                            ArrayList<FileInfo> uris = data.getParcelableArrayListExtra(
                                    LogSubscriber.decodeText(""));
                            progressIndicator.setVisibility(View.VISIBLE);

                            Observable.fromIterable(uris)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new UploadFileObserver(new UploadHandler(), uris));
                        } else if (resultCode == Activity.RESULT_OK) {
                            uploadIntentFiles(data);
                        }
                    }
                }
        );

        // 获取视图模型实例
        viewModel = new ViewModelProvider(this).get(FolderViewModel.class);

        // 初始化文件列表
        fileList = viewModel.files;

        // 初始化文件列表适配器
        fileAdapter = new UploadFileAdapter(fileList);
        //初始化 RecyclerView
        RecyclerView fileRecyclerView = findViewById(R.id.file_list_layout);
        // 设置列表视图样式
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                this, RecyclerView.VERTICAL, false);
        fileRecyclerView.setLayoutManager(layoutManager);
        //添加条目装饰
        fileRecyclerView.addItemDecoration(new ItemSpaceDecoration(this));
        // 设置文件列表适配器
        fileRecyclerView.setAdapter(fileAdapter);

        folderNameText = findViewById(R.id.folder_selection_text);

        // Fifty-six dp is taken as one bar height, and both paddings below add two of them minus
        // 20 px. For example, if dpToPx gives 112, the list's top padding is the top inset plus
        // 204.
        final int actionBarHeight = DimenUtils.dpToPx(this, 56);
        ViewCompat.setOnApplyWindowInsetsListener(
                fileRecyclerView, new OnApplyWindowInsetsListener() {
                    @NonNull
                    @Override
                    public WindowInsetsCompat onApplyWindowInsets(@NonNull View v,
                                                                  @NonNull WindowInsetsCompat insets) {
                        // Reads the top of inset type 1 and the bottom of inset type 2 from the
                        // same insets object.
                        int top = insets.getInsets(1).top;
                        int bottom = insets.getInsets(2).bottom;
                        int bottomPadding = bottom + actionBarHeight * 2 - 20;

                        // 设置bottomBar的底边距
                        bottomBar.setPadding(
                                bottomBar.getPaddingLeft(),
                                0,
                                bottomBar.getPaddingRight(),
                                bottom
                        );


                        // Turning off clip-to-padding lets rows scroll through the padded areas
                        // while the first and last rows can still rest clear of the bars.
                        fileRecyclerView.setClipToPadding(false);
                        fileRecyclerView.setPadding(
                                0,
                                top + actionBarHeight * 2 - 20,
                                0,
                                bottomPadding
                        );
                        // Returns the insets unconsumed, so other views still receive them.
                        return insets;
                    }
                });

        // 为选择文件夹视图添加观察者
        viewModel.folder.observe(this, new Observer<LanzouFolder>() {
            @Override
            public void onChanged(LanzouFolder lanzouFolder) {
                // Keeps the folder id for later uploads; the label shows the folder's name.
                folderId = lanzouFolder.getFolderId();
                folderNameText.setText(lanzouFolder.getFolderName());
            }
        });

        // 为文件总大小添加观察者
        viewModel.size.observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long size) {
                // The upload button is enabled only while the total size is above zero. The count
                // text reads fileList directly, so the list must already be updated when size is
                // set.
                uploadBtn.setEnabled(size > 0);
                totalSizeText.setText(FileUtils.formatFileSize(size));
                fileCountText.setText(fileList.size() + LogSubscriber.decodeText(""));
            }
        });

        // 为选择文件夹视图添加点击监听器
        findViewById(R.id.folder_picker_btn).setOnClickListener(v -> {
            // 跳转到文件夹选择界面 等待用户选择文件夹后跳转回来
            startActivityForResult(new Intent(v.getContext(), LanzouFolderActivity.class), 1);
        });

        // 为上传按钮添加点击监听器
        uploadBtn.setOnClickListener(v -> new BottomActionDialog(v.getContext())
                .setContentText(LogSubscriber.decodeText(""))
                .setTitleText(LogSubscriber.decodeText(""))
                .setVertical(false)
                .addButton(LogSubscriber.decodeText(""), v1 -> {
                    //点击上传按钮后 逐条解析文件信息 上传
                    for (FileInfo info : fileList) {
                        // Each file is queued with its path, the folder id current at click time
                        // and its extension.
                        transmissionService.uploadFile(info.getFilePath(), folderId, info.getExtension());
                    }
                    //重置文件总大小
                    viewModel.size.setValue(0L);
                    //清空列表
                    fileList.clear();
                    fileAdapter.notifyDataSetChanged();

                    ToastUtil.show(LogSubscriber.decodeText(""));
                }).addButton(LogSubscriber.decodeText(""), null).show());

        // Subtracts the removed file's length from the total. For example, a total of 1200 minus a
        // 500-byte file gives 700. Removing from the list before setting size keeps the count
        // label correct in the observer.
        fileAdapter.setOnDeleteClickListener(
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, View view) {
                        //1.获取文件大小
                        long size = fileList.get(position).getFileLength();
                        //2.删除文件
                        fileList.remove(position);
                        //3.更新文件总大小
                        long currentSize = viewModel.size.getValue();
                        viewModel.size.setValue(currentSize - size);
                        //4.通知适配器更新列表
                        fileAdapter.notifyItemRangeRemoved(position, 1);
                    }
                });

        // On recreation the ViewModel still holds the files from the first launch, so adding the
        // launching intent's files again would duplicate them.
        if (savedInstanceState == null) {
            uploadIntentFiles(getIntent());
        }
    }

    /** Hands this screen to UploadFileObserver. */
    public final class UploadHandler {
        /**
         * Reference to the enclosing activity, passed to UploadFileObserver through this wrapper.
         */
        public final UploadFileActivity activity = UploadFileActivity.this;
    }

    /** Gives TaskDispatcher this screen, whose resources draw the picked files' icons. */
    public final class IconLoader {
        /**
         * Reference to the enclosing activity.
         */
        public final UploadFileActivity outer = UploadFileActivity.this;
    }

    //根据传递过来的 Intent 添加待上传的文件
    public final void uploadIntentFiles(Intent intent) {
        // An intent with neither a data URI nor clip data, such as a plain launch, adds nothing.
        if (intent.getData() == null && intent.getClipData() == null) {
            return;
        }
        FileCollector.collectFiles(intent)
                .subscribe(new io.reactivex.rxjava3.core.Observer() {
                    // Both counters are kept per subscription, so each call to uploadIntentFiles
                    // counts and sums only its own files.
                    public int count = 0;
                    public long totalSize = 0;

                    @Override
                    public void onSubscribe(Disposable s) {

                    }

                    @Override
                    public void onNext(Object o) {
                        FileInfo info = (FileInfo) o;
                        ++count;
                        totalSize += info.getFileLength();
                        // Each file is inserted at the front. If files A, B and C are emitted in
                        // that order, the list shows C, B, A.
                        fileList.add(0, info);
                        fileAdapter.notifyItemInserted(0);
                    }

                    @Override
                    public void onError(Throwable err) {
                        ToastUtil.show(err.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        // The size LiveData is changed once, at completion, with the summed
                        // length. This runs the size observer only once per batch instead of once
                        // per file.
                        viewModel.addSize(totalSize);
                        ToastUtil.show(count + LogSubscriber.decodeText(""));
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The chooser screen returns result code 300, which the launcher callback handles. The
        // other menu items start a system action intent, and its RESULT_OK result goes through
        // uploadIntentFiles.
        if (item.getItemId() == R.id.quick_selection_menu_file) {
            // 跳转到文件选择界面 等待用户选择文件后跳转回来
            filePickerLauncher.launch(new Intent(this, FileChooserActivity.class), null);
        } else {
            Intent intent;
            if (item.getItemId() == R.id.quick_selection_menu_media) {
                ToastUtil.show(LogSubscriber.decodeText(""));
                intent = new Intent(LogSubscriber.decodeText(""));
                intent.addCategory(LogSubscriber.decodeText(""));
                intent.setType(LogSubscriber.decodeText(""));
                intent.putExtra(LogSubscriber.decodeText(""), true);
            } else {
                ToastUtil.show(LogSubscriber.decodeText(""));
                intent = new Intent(LogSubscriber.decodeText(""));
            }
            // 授予读取权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            filePickerLauncher.launch(intent, null);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.quick_selection_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Clears the reference after unbinding so nothing calls the service through a stale binding.
     * The started service keeps running.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 解绑服务
        unbindService(serviceConnection);
        transmissionService = null;
    }
}
