/*
 * Shows the details of one LanzouFile taken from the fragment arguments and keeps its action
 * button in step with the file's transfer state. onViewCreated reads the file, wires the buttons
 * and binds to TransmissionService. Once connected, TransmissionConnection registers this fragment
 * in the service's handlers map under targetId. It then runs a TaskDispatcher Single on an io
 * thread, and FetchFileObserver uses the result on the main thread to fill the icon, name and info
 * views. The service then calls back through the FileActionListener methods: progress and failure
 * rewrite the button text, completion swaps in a thumbnail, and removal or upload failure leaves
 * the screen. onDestroy unbinds and drops the handler entry.
 */
package app.filelist2;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import files.FileTypes;
import app.files.FileUtils;
import app.cloud.task.TaskDispatcher;
import app.glide.ImageLoader;
import listener.FileActionListener;
import app.tabs.fragment.OnClickHandler;
import app.tabs.fragment.InfiniteScrollFragment;
import app.glide.LogSubscriber;
import app.util.ToastUtil;

import com.google.android.material.button.MaterialButton;
import com.yu.wrcloud.R;
import com.yu.wrcloud.data.LanzouFile;
import com.yu.wrcloud.service.TransmissionService;
import com.yu.wrcloud.ui.activity.MainActivity;
import com.yu.wrcloud.view.FitSystemBarLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class FileDetailFragment extends InfiniteScrollFragment implements FileActionListener {
    /**
     * Set from the arguments in onViewCreated and replaced by onProgress when the service reports
     * an unequal instance; onServiceConnected reads it, so it must be set before binding.
     */
    public LanzouFile file;
    public MaterialButton actionButton;
    public ImageView iconView;
    public TextView nameView;
    public TextView infoView;
    /**
     * Null until onServiceConnected runs and again after onDestroy; onDestroy uses this to decide
     * whether a handler entry needs removing.
     */
    public TransmissionService transmissionService;
    /**
     * Key this fragment was registered under; it is stored so onDestroy removes the same key even
     * after file has been replaced.
     */
    public long targetId;
    /**
     * One final instance, so that bindService and unbindService receive the same connection
     * object.
     */
    public final ServiceConnection serviceConnection = new TransmissionConnection();

    public class TransmissionConnection implements ServiceConnection {
        public final FileDetailFragment outer = FileDetailFragment.this;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is the service's LocalBinder because the bind intent targets
            // TransmissionService inside this app.
            transmissionService = ((TransmissionService.LocalBinder) service).getService();
            // Entries without a file id are registered under their folder id
            targetId = file.getFileId() == -1L ? file.getFolderId() : file.getFileId();
            // Registering routes the service's callbacks for this id to the listener methods
            // below; for example, file id -1 with folder id 42 registers under 42.
            transmissionService.handlers.put(targetId, FileDetailFragment.this);
            // The dispatcher runs on an io thread, and its result is delivered on the main thread
            // so that FetchFileObserver can touch views directly.
            Single.create(new TaskDispatcher(this, 10))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new FetchFileObserver());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_detail_file, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Binding is requested in onViewCreated whether or not a connection ever arrived, so both
        // branches unbind; only a connected service has a handler entry to remove.
        if (transmissionService != null) {
            requireContext().unbindService(serviceConnection);
            transmissionService.handlers.remove(targetId);
            transmissionService = null;
        } else {
            requireContext().unbindService(serviceConnection);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Inside MainActivity the bottom navigation is animated; any other host instead gets a
        // bottom inset of 20 on the root layout.
        if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).animateBottomNavigation(true);
        else ((FitSystemBarLayout) view.findViewById(R.id.root_fit_system_bar_layout))
                .setInsetBottom(20);
        actionButton = view.findViewById(R.id.detail_btn_action);
        iconView = view.findViewById(R.id.detail_img_icon);
        nameView = view.findViewById(R.id.detail_txt_name);
        infoView = view.findViewById(R.id.detail_txt_info);
        // Must come before bindService, because the connection callback dereferences file.
        file = requireArguments().getParcelable(LogSubscriber.decodeText(""));
        // BIND_AUTO_CREATE starts the service if needed; onServiceConnected arrives later on the
        // main thread, not during this call.
        requireContext().bindService(new Intent(requireContext(), TransmissionService.class),
                serviceConnection, Context.BIND_AUTO_CREATE);
        actionButton.setOnClickListener(new FileDetailClickListener(this, 0));
        view.findViewById(R.id.detail_btn_move).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entries with file id -1 and files still transferring are rejected with a toast;
                // otherwise the file is handed to FolderListFragment as a parcelable argument.
                if (file.getFileId() == -1) {
                    ToastUtil.show(LogSubscriber.decodeText(""));
                    return;
                }
                if (file.isTransmission()) {
                    ToastUtil.show(LogSubscriber.decodeText(""));
                    return;
                }
                String title = LogSubscriber.decodeText("");
                Bundle bundle = new Bundle();
                bundle.putParcelable(LogSubscriber.decodeText(""), file);
                Fragment fragment = new FolderListFragment();
                fragment.setArguments(bundle);
                showFragment(title, fragment);
            }
        }
        );
        ((TextView) view.findViewById(R.id.detail_txt_request)).setOnClickListener(new OnClickHandler(this, 1));
        ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(LogSubscriber.decodeText(""));
        ((TextView) view.findViewById(R.id.detail_txt_rename)).setOnClickListener(new FileDetailClickListener(this, 1));
        ((TextView) view.findViewById(R.id.detail_txt_share)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs a real file id; only that id, as a long, is passed to
                // SharePasswordFragment.
                if (file.getFileId() == -1) {
                    ToastUtil.show(LogSubscriber.decodeText(""));
                    return;
                }
                String title = LogSubscriber.decodeText("");
                long fileId = file.getFileId();
                Bundle bundle = new Bundle();
                bundle.putLong(LogSubscriber.decodeText(""), fileId);
                Fragment fragment = new SharePasswordFragment();
                fragment.setArguments(bundle);
                showFragment(title, fragment);
            }
        });

    }

    @Override
    public void onPrepare(LanzouFile file) {

    }

    @Override
    public void onUploadAdded(LanzouFile fileArg) {
    }

    @Override
    public void onUploadProgress(LanzouFile file) {

    }

    @Override
    public void onUploadFailed(LanzouFile file, String pathName) {
        // An upload failure closes this screen rather than showing the error state.
        onBackPressed();
    }

    @Override
    public void onFailure(LanzouFile file, String pathName) {
        // A failure is shown through the same path as progress, so the button shows the percentage
        // reached when the transfer stopped.
        onProgress(file);
    }

    @Override
    public void onProgress(LanzouFile file) {
        // Adopts the reported instance only when it differs, so the text below reads the latest
        // progress from this.file.
        if (!this.file.equals(file))
            this.file = file;
        // The text format depends on whether the file is transferring; both forms embed the
        // current progress number.
        if (file.isTransmission())
            actionButton.setText(LogSubscriber.decodeText("") + this.file.getProgress() + LogSubscriber.decodeText(""));
        else
            actionButton.setText(LogSubscriber.decodeText("") + this.file.getProgress() + LogSubscriber.decodeText(""));
    }

    @Override
    public void onRemove(LanzouFile file) {
        onBackPressed();
    }

    @Override
    public void onUploaded(LanzouFile file) {

    }

    @Override
    public void onUpdate(LanzouFile file) {

    }

    @Override
    public void onFolderSaved(LanzouFile file) {

    }

    @Override
    public void onComplete(LanzouFile file) {
        // Sets the finished text first; the icon is replaced only when the fragment is still
        // attached, progress is exactly 100 and a thumbnail could be built, otherwise the existing
        // icon stays.
        actionButton.setText(LogSubscriber.decodeText(""));
        Context context = getContext();
        String[] extensions = FileTypes.EXTENSIONS;
        LogSubscriber.decodeText("");
        BitmapDrawable drawable = null;
        if (context != null && file.getProgress() == 100) {
            // The local path is a fixed prefix followed by the file's full name; getThumbnail also
            // receives the extension.
            String filePath = LogSubscriber.decodeText("") + file.getNameAll();
            Bitmap bitmap = FileUtils.getThumbnail(filePath, file.getExtension());
            if (bitmap != null)
                drawable = new BitmapDrawable(context.getResources(), bitmap);
        }
        if (drawable != null)
            iconView.setImageDrawable(drawable);
    }

    /**
     * Receives the dispatcher result on the main thread and fills the views; it reads the outer
     * file field, not the result, for the text.
     */
    class FetchFileObserver implements SingleObserver<Object> {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onSuccess(Object result) {
            // Progress of 100 or more shows the finished text, and 0 leaves the button untouched;
            // for example, progress 45 while not transferring shows the first format with 45.
            if (file.getProgress() >= 100)
                actionButton.setText(LogSubscriber.decodeText(""));
            else if (file.getProgress() != 0)
                if (!file.isTransmission())
                    actionButton.setText(LogSubscriber.decodeText("") + file.getProgress() + LogSubscriber.decodeText(""));
                else
                    actionButton.setText(LogSubscriber.decodeText("") + file.getProgress() + LogSubscriber.decodeText(""));
            // The dispatcher result goes to ImageLoader together with the file's own icon.
            ImageLoader.load(iconView, getContext(), result, FileDetailFragment.this.file.getFileIcon());
            nameView.setText(FileDetailFragment.this.file.getNameAll());
            // The info line joins time, size and download count, each separated by a decoded
            // literal.
            infoView.setText(FileDetailFragment.this.file.getTime() + LogSubscriber.decodeText("") + FileDetailFragment.this.file.getSize() + LogSubscriber.decodeText("")
                    + FileDetailFragment.this.file.getDownloadCount() + LogSubscriber.decodeText(""));
        }

        @Override
        public void onError(Throwable e) {
            // Any error is shown as a toast and the fragment backs out, since there is nothing to
            // display.
            ToastUtil.show(e.getMessage());
            onBackPressed();
        }
    }

}
