/*
 * Adapts one object to many callback interfaces: refresh, LiveData observer, two Rx emitter
 * sources, activity result, the throwing functional types and an alpha listener. Each call site
 * passes a TaskDispatcher built with its own target and kind. Only onRefresh and onChanged read
 * kind. Every other method casts target straight to the one type it expects, so a dispatcher
 * handed to an interface must carry a target of the matching type, or a ClassCastException
 * follows. The two subscribe methods do their work when an Rx stream is subscribed: one resolves a
 * preview for a file detail screen, the other turns a picker Intent into a stream of local files.
 */
package app.cloud.task;

import app.actions.TransmissionSubscriber;
import adapter.Refresher;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;
import io.reactivex.rxjava3.core.SingleEmitter;
import app.glide.LogSubscriber;
import app.files.FileUtils;
import app.filelist2.AllFileChooserFragment;
import app.filelist2.ApkChooserFragment;
import app.filelist2.AppChooserFragment;
import app.filelist2.ArchiveChooserFragment;
import app.filelist2.AudioChooserFragment;
import app.filelist2.DocumentChooserFragment;
import app.filelist2.FileDetailFragment;
import app.filelist2.SharedFolderFragment;
import app.filelist2.ImageChooserFragment;
import app.filelist2.LanzouFileListFragment;
import app.filelist2.TabContainerFragment;
import app.filelist2.VideoChooserFragment;
import app.util.function.ThrowingRunnable;
import app.util.function.ThrowingConsumer;
import app.util.function.ThrowingFunction;
import app.util.function.ThrowingPredicate;
import net.Uploader;
import androidx.core.content.PermissionChecker;
import app.tabs.fragment.InfiniteScrollFragment;
import app.tabs.fragment.TabPagerFragment;
import app.transfer.LanzouClient;
import app.util.ToastUtil;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yu.wrcloud.WrApplication;
import com.yu.wrcloud.data.LanzouFile;
import com.yu.wrcloud.data.LanzouPage;
import com.yu.wrcloud.data.file.FileInfo;
import com.yu.wrcloud.database.AppDatabase;
import com.yu.wrcloud.service.TransmissionService;
import com.yu.wrcloud.ui.activity.MainActivity;
import com.yu.wrcloud.ui.activity.UploadFileActivity.IconLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// One callback object for many call sites: "kind" picks the action where a method is shared,
// "target" is the object the action works on.
public final class TaskDispatcher
        implements InfiniteScrollFragment.OnAlphaChangeListener,
        Observer,
        SwipeRefreshLayout.OnRefreshListener,
        ObservableOnSubscribe,
        SingleOnSubscribe,
        ActivityResultCallback,
        ThrowingRunnable,
        ThrowingFunction,
        ThrowingConsumer,
        ThrowingPredicate {
    /**
     * Read only by onRefresh and onChanged. A code that no case matches falls to that switch's
     * default branch, so an unmatched kind is handled as video in onRefresh and as image in
     * onChanged.
     */
    public final int kind;
    /**
     * Untyped receiver: each method casts it to its own expected type without checking it first.
     */
    public final Object target;

    /**
     * Arguments come as target first and kind second, the reverse of the field order.
     */
    public TaskDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onRefresh() {
        // Kind 5 refreshes the archive list, 6 the audio list, 9 reloads the shared folder, and
        // any other value refreshes the video list.
        switch (kind) {
        case 5:
            final ArchiveChooserFragment archiveFragment = (ArchiveChooserFragment) target;
            Refresher archiveAdapter = archiveFragment.adapter;
            archiveAdapter.refresh();
            return;
        case 6:
            final AudioChooserFragment audioFragment = (AudioChooserFragment) target;
            Refresher audioAdapter = audioFragment.adapter;
            audioAdapter.refresh();
            return;
        case 9:
            final SharedFolderFragment fileListFragment = (SharedFolderFragment) target;
            // The paging state is reset before loadFiles runs, so the reload sees page 1 and a
            // cleared stopLoadMore flag.
            fileListFragment.page = 1;
            fileListFragment.stopLoadMore = false;
            fileListFragment.loadFiles();
            return;
        default:
            final VideoChooserFragment videoFragment = (VideoChooserFragment) target;
            Refresher videoAdapter = videoFragment.adapter;
            videoAdapter.refresh();
        }
    }

    @Override
    public void subscribe(SingleEmitter cb) {
        // Emits exactly one value, chosen in this order: a local Bitmap thumbnail, then the image
        // URL, then the file icon.
        FileDetailFragment.TransmissionConnection connection = (FileDetailFragment.TransmissionConnection) (target);
        LanzouFile stored = null;
        // A file id of -1 is taken to mean there is no id, so the record is looked up by the
        // folder id through a different DAO method.
        if (connection.outer.file.getFileId() != -1L) {
            stored = AppDatabase.getInstance().getFileDao().findById(connection.outer.file.getFileId());
        } else {
            stored = AppDatabase.getInstance().getFileDao().getFileById(connection.outer.file.getFolderId());
        }

        // When a stored record exists, the in-memory file takes the service's live downloading
        // state and the saved progress. Otherwise the progress already on the file stays as it is.
        if (stored != null) {
            connection.outer.file.setTransmission(connection.outer.transmissionService.isDownloading(connection.outer.file));
            connection.outer.file.setProgress(stored.getProgress());
        }

        Object result = null;
        // A local thumbnail is tried only at progress 100, using a path built from the file's full
        // name and its extension.
        if (connection.outer.file.getProgress() == 100) {
            Bitmap bitmap = FileUtils.getThumbnail(LogSubscriber.decodeText("") + connection.outer.file.getNameAll(), connection.outer.file.getExtension());
            if (bitmap != null) {
                result = (Object) bitmap;
            }
        }

        // Reached when progress is below 100 or when getThumbnail returned null.
        if (result == null) {
            if (connection.outer.file.getImgUrl() != null) {
                result = (Object) connection.outer.file.getImgUrl();
            } else {
                result = (Object) connection.outer.file.getFileIcon();
            }
        }

        cb.onSuccess(result);
    }

    @Override // ActivityResultCallback
    public void onActivityResult(Object l) {
        // Handles two result codes. RESULT_OK carries a system picker Intent and 300 carries a
        // FileInfo list from the app's own chooser. Any other code is ignored.
        MainActivity activity = (MainActivity) target;
        ActivityResult resultData = (ActivityResult) l;
        int i = resultData.getResultCode();
        if (i == Activity.RESULT_OK) {
            Intent intent = resultData.getData();
            // The first entry of activity.fragments is taken as the tab container. Its selected
            // tab must be a LanzouFileListFragment with a bound transmission service; otherwise a
            // toast is shown and nothing is uploaded.
            TabPagerFragment listFragment = (TabContainerFragment) activity.fragments.get(0);
            Fragment fragment = listFragment.getSelectedFragment();
            TransmissionService transmissionService = null;
            if (fragment instanceof LanzouFileListFragment) {
                transmissionService = ((LanzouFileListFragment) fragment).transmissionService;
            }
            if (transmissionService == null) {
                ToastUtil.show(LogSubscriber.decodeText(""));
                return;
            }
            // This path takes the upload folder from the container's last item id, while the 300
            // path reads it from the fragment's arguments.
            long folderId = listFragment.findLastItemId();
            // Uploader.upload turns the Intent into a stream, and TransmissionSubscriber receives
            // it together with the service and the folder id.
            Uploader.upload(intent)
                    .subscribe(new TransmissionSubscriber(activity, transmissionService, folderId));
            return;
        } else if (i == 300) {
            Fragment fragment = ((TabPagerFragment) activity.fragments.get(0)).getSelectedFragment();
            if (fragment instanceof LanzouFileListFragment) {
                if (((LanzouFileListFragment) fragment).transmissionService == null) {
                    ToastUtil.show(LogSubscriber.decodeText(""));
                    return;
                }
                // The folder id falls back to -1 when the argument is missing.
                long folderId = fragment.getArguments().getLong(LogSubscriber.decodeText(""), -1L);
                ArrayList<FileInfo> fileInfoList = resultData
                        .getData()
                        .getParcelableArrayListExtra(LogSubscriber.decodeText(""));
                // Each chosen file is queued as its own upload, so an empty list queues nothing.
                for (FileInfo info : fileInfoList) {
                    ((LanzouFileListFragment) fragment).transmissionService
                            .uploadFile(info.getFilePath(), folderId, info.getExtension());
                }
            } else {
                ToastUtil.show(LogSubscriber.decodeText(""));
            }
        }
    }


    @Override //ThrowingPredicate
    public boolean test(Object inputObject) {
        // Never returns false. If the permission is granted (checkSelfPermission returns 0), it
        // returns true; if not, it throws, so the stream using it fails instead of filtering the
        // item out. The input is ignored.
        if (!(PermissionChecker.checkSelfPermission(((TransmissionService) (target)), LogSubscriber.decodeText("")) == 0)) {
            throw new IllegalStateException(LogSubscriber.decodeText(""));
        }

        return true;
    }


    @Override //ThrowingConsumer
    public void accept(Object newValue) {
        // Builds a thumbnail for the incoming FileInfo and stores it as a BitmapDrawable using the
        // outer object's resources. A null bitmap still yields a drawable.
        IconLoader iconLoader = (IconLoader) (target);
        FileInfo fileInfo = (FileInfo) (newValue);
        Bitmap bitmap = FileUtils.getThumbnail(fileInfo.getFilePath(), fileInfo.getExtension());
        fileInfo.setFileIcon(new BitmapDrawable(iconLoader.outer.getResources(), bitmap));
    }

    @Override //ThrowingFunction
    public Object apply(Object params) {
        // The params cast is unchecked: the value must be a Map of strings to strings for the
        // listFiles request.
        return ((LanzouClient) (target)).api.listFiles((Map<String, String>) (params));
    }

    @Override // Observer
    public void onChanged(Object str) {
        // The observed value is ignored. Kind 2 always refreshes, while kinds 3, 4, 7 and the
        // image default skip the refresh while the fragment's firstStart flag is set.
        switch (kind) {
        case 2:
            AllFileChooserFragment allFileFragment = (AllFileChooserFragment) target;
            Refresher allFileAdapter = allFileFragment.adapter;
            allFileAdapter.refresh();
            return;

        case 3:
            ApkChooserFragment apkFragment = (ApkChooserFragment) target;
            if (!apkFragment.firstStart) {
                Refresher apkAdapter = apkFragment.adapter;
                apkAdapter.refresh();
            }

            return;
        case 4:
            AppChooserFragment appFragment = (AppChooserFragment) target;
            if (!appFragment.firstStart) {
                Refresher appAdapter = appFragment.adapter;
                appAdapter.refresh();
            }

            return;
        case 7:
            DocumentChooserFragment documentFragment = (DocumentChooserFragment) target;
            if (!documentFragment.firstStart) {
                Refresher documentAdapter = documentFragment.adapter;
                documentAdapter.refresh();
            }

            return;

        default:
            ImageChooserFragment imageFragment = (ImageChooserFragment) target;
            if (!imageFragment.firstStart) {
                Refresher imageAdapter = imageFragment.adapter;
                imageAdapter.refresh();
            }
        }
    }


    @Override // Collectable
    public void subscribe(ObservableEmitter callback) {
        // Emits each gathered local file and then completes. A null Intent, or no usable file at
        // all, ends in onError instead.
        Intent data = (Intent) target;
        if (data == null) {
            callback.onError(new Throwable(LogSubscriber.decodeText("")));
            return;
        }

        ArrayList<File> fileList = new ArrayList<>();
        ArrayList<Uri> arrayList = new ArrayList<>();

        // A single Uri in getData takes precedence. ClipData, which holds a multi-select result,
        // is read only when getData is null, and null items in it are skipped.
        if (data.getData() != null) {
            Uri uri = data.getData();
            arrayList.add(uri);
        } else if (data.getClipData() != null) {
            final ClipData clipData = data.getClipData();
            for (int i = 0, size = clipData.getItemCount(); i < size; i++) {
                ClipData.Item item = clipData.getItemAt(i);
                if (item != null) {
                    Uri itemUri = item.getUri();
                    arrayList.add(itemUri);
                }
            }
        }

        for (Uri uri : arrayList) {
            boolean isTreeUri;

            // isTreeUri exists only from API 24. Older versions check for at least two path
            // segments with "tree" first, e.g. /tree/x passes while /document/x does not.
            if (Build.VERSION.SDK_INT >= 24) {
                isTreeUri = DocumentsContract.isTreeUri(uri);
            } else {
                List<String> pathSegments = uri.getPathSegments();
                isTreeUri = pathSegments.size() >= 2 && "tree".equals(pathSegments.get(0));
            }

            if (isTreeUri) {
                // A picked folder: take the files lying directly inside it.
                Context context = WrApplication.appContext;
                DocumentFile fromTreeUri = DocumentFile.fromTreeUri(context, uri);
                // Only direct children are taken; subfolders are not descended into. A child whose
                // Uri maps to no existing local path is dropped.
                DocumentFile[] documentFileArr = fromTreeUri.listFiles();
                int length = documentFileArr.length;
                for (int i = 0; i < length; i++) {
                    DocumentFile documentFile = documentFileArr[i];
                    if (documentFile.isFile()) {
                        String path = FileUtils.getLocalPath(documentFile.getUri());
                        if (path != null) {
                            File file = new File(path);
                            if (file.exists()) {
                                fileList.add(file);
                            }
                        }
                    }
                }
            } else {
                // A Uri that cannot be mapped to a local path is skipped without an error.
                String localPath = FileUtils.getLocalPath(uri);
                if (localPath == null) {
                    continue;
                }

                File file = new File(localPath);
                if (file.exists()) {
                    if (file.isFile()) {
                        fileList.add(file);
                    } else {
                        // A plain folder path is handled like a picked tree: only its direct files
                        // are taken. If listFiles returns null, the folder contributes nothing.
                        File[] listFiles = file.listFiles();
                        if (listFiles != null) {
                            int length = listFiles.length;
                            for (int i = 0; i < length; i++) {
                                File child = listFiles[i];
                                if (child.exists() && child.isFile()) {
                                    fileList.add(child);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Files are collected in full before any are emitted, so an empty result ends as a single
        // error rather than an empty, completed stream.
        if (fileList.isEmpty()) {
            callback.onError(new Throwable(LogSubscriber.decodeText("")));
            return;
        }

        for (File file : fileList) {
            callback.onNext(file);
        }
        callback.onComplete();
    }

    @Override
    public void run() {
        LanzouPage page = (LanzouPage) target;
        // Advances the page counter by one for the next request, e.g. page 3 becomes 4.
        page.setPage(page.getPage() + 1);
    }

    /**
     * Forwards the alpha value unchanged to the tab pager's background.
     */
    @Override
    public void onAlphaChanged(int param) {
        ((TabPagerFragment) target).setBackgroundAlpha(param);
    }
}
