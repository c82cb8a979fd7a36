/*
 * Shows one LanzouFile taken from the intent and tracks its download through a bound
 * TransmissionService. onCreate binds the service; once connected, the activity registers itself
 * in the service's handlers map under key -4, resolves the file's id and runs DownloadFileTask on
 * an IO thread, with DownloadProgressSubscriber on the main thread. Of the FileActionListener
 * callbacks, only onProgress, onComplete and onRemove act: they update the button label, load the
 * icon, or close the screen. onDestroy unbinds and removes the -4 entry; the menu offers a restart
 * dialog and sharing through FileProvider.
 */
package com.yu.wrcloud.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.yu.wrcloud.R;
import com.yu.wrcloud.data.LanzouFile;
import com.yu.wrcloud.service.TransmissionService;

import java.io.File;
import java.util.Objects;

import app.actions.DownloadFileTask;
import app.actions.DownloadProgressSubscriber;
import app.glide.LogSubscriber;
import common.BaseActivity;
import app.tabs.fragment.BottomActionDialog;
import app.tabs.fragment.OnClickHandler;
import app.tabs.fragment.TitleClickListener;
import app.files.FileUtils;
import app.glide.ImageLoader;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;
import listener.FileActionListener;

/**
 *  下载文件
 * */
public class DownloadFileActivity extends BaseActivity implements FileActionListener {

    /**
     * Null until onServiceConnected runs and again after onDestroy.
     */
    public TransmissionService transmissionService;
    /**
     * Read from the intent in onCreate and replaced in onProgress when the service reports a file
     * that is not equal to it.
     */
    public LanzouFile file;
    public ImageView iconView;
    public TextView nameText, sizeText;
    public MaterialButton actionButton;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = new Intent(this, TransmissionService.class);
        // Binding starts before file is read, but onServiceConnected is delivered on the main
        // thread after onCreate returns, so file is set by the time the connection uses it.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        setContentView(R.layout.activity_download_file);
        // The intent must carry this parcelable; the name and size lines below dereference it
        // right away.
        file = getIntent().getParcelableExtra(LogSubscriber.decodeText(""));
        MaterialToolbar toolbar = findViewById(R.id.activity_toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new TitleClickListener(this, 8));
        actionButton = findViewById(R.id.btn_download);
        actionButton.setOnClickListener(new OnClickHandler(this, 4));
        iconView = findViewById(R.id.download_fileicon);
        nameText = findViewById(R.id.download_filename);
        sizeText = findViewById(R.id.download_filesize);
        nameText.setText(file.getNameAll());
        // The size line is the file time, a decoded separator, then the size.
        sizeText.setText(file.getTime() + LogSubscriber.decodeText("") + file.getSize());
    }

    /**
     *  下载完成
     * */
    @Override
    public void onUploadAdded(LanzouFile file) {

    }

    /**
     *  分享完成
     * */
    @Override
    public void onFolderSaved(LanzouFile lanzouFile) {

    }

    @Override
    public void onPrepare(LanzouFile lanzouFile) {

    }

    //  监听文件进度的改变。
    @Override
    public void onProgress(LanzouFile file) {
        // Equality is checked first so the field is only replaced when the reported file differs
        // from the one this screen holds.
        if(!this.file.equals(file)) {
            this.file = file;
        }
        // isTransmission picks one of two decoded prefix and suffix pairs around the progress
        // number.
        if(file.isTransmission()) {
            actionButton.setText(LogSubscriber.decodeText("") + file.getProgress() + LogSubscriber.decodeText(""));
        } else {
            actionButton.setText(LogSubscriber.decodeText("") + file.getProgress() + LogSubscriber.decodeText(""));
        }
    }

    //  加载文件图标，如果是图片文件就显示缩略图
    public final void loadFileIcon() {
        // Source order is a local thumbnail, then the remote image URL, then the type icon. For
        // example, at progress 60 the thumbnail step is skipped, and with a null image URL the
        // file icon is used.
        Object path = null;
        // Only a fully downloaded file (progress exactly 100) is looked up on disk by the decoded
        // directory prefix plus its full name.
        if(file.getProgress() == 100) {
            path = FileUtils.getThumbnail(LogSubscriber.decodeText("") + file.getNameAll(), file.getExtension());
        }
        if(path == null) {
            if (file.getImgUrl() != null) {
                path = file.getImgUrl();
            } else {
                path = file.getFileIcon();
            }
        }
        // Completion can arrive after the screen is gone, so loading stops once the activity is
        // destroyed.
        if (isDestroyed()) return;
        // The file icon is also passed as the fallback when path fails to load.
        ImageLoader.load(iconView, this, path, file.getFileIcon());
    }

    /**
     *  重命名完成
     * */
    @Override
    public void onFailure(LanzouFile lanzouFile, String s) {

    }

    /**
     *  移动完成
     * */
    @Override
    public void onUploadFailed(LanzouFile lanzouFile, String s) {

    }

    @Override
    public void onComplete(LanzouFile lanzouFile) {
        // Completion sets the final label and reloads the icon, which can now use the local
        // thumbnail.
        actionButton.setText(LogSubscriber.decodeText(""));
        loadFileIcon();
    }

    /**
     *  删除文件
     * */
    @Override
    public void onRemove(LanzouFile lanzouFile) {
        finish();
    }

    /**
     *  上传文件完成
     * */
    @Override
    public void onUploaded(LanzouFile lanzouFile) {

    }

    /**
     *  选择文件列表
     * */
    @Override
    public void onUploadProgress(LanzouFile lanzouFile) {

    }

    /**
     *  打开文件
     * */
    @Override
    public void onUpdate(LanzouFile lanzouFile) {

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 0 is the more button and id 1 is share; onOptionsItemSelected branches on these
        // ids.
        MenuItem moreItem = menu.add(0, 0, 0, LogSubscriber.decodeText(""));
        moreItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        moreItem.setIcon(R.drawable.outline_more_vert_black_24dp);
        MenuItem shareItem = menu.add(1, 1, 1, LogSubscriber.decodeText(""));
        shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        shareItem.setIcon(R.drawable.outline_share_black_24dp);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the -4 entry means the service's handler map no longer holds this destroyed
        // activity; the null check covers a screen closed before the connection arrived.
        unbindService(serviceConnection);
        if (transmissionService != null) {
            transmissionService.handlers.remove(-4L);
        }
        transmissionService = null;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Id 0 opens the dialog; any other id falls through to the share intent.
        if(item.getItemId() == 0) {
            BottomActionDialog dialog = new BottomActionDialog(this);
            dialog.setTitleText(file.getNameAll());
            dialog.setContentText(LogSubscriber.decodeText(""));
            // The second button gets no listener.
            dialog.setSecondButtonText(LogSubscriber.decodeText(""), null);
            dialog.setThirdButtonText(LogSubscriber.decodeText(""), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks the connected service to start this file's transfer again.
                    transmissionService.restartTransmission(file);
                }
            });
            dialog.show();
            return super.onOptionsItemSelected(item);
        }
        final String action = LogSubscriber.decodeText("");
        Intent intent = new Intent();
        intent.setAction(action);
        // Points at the local copy, a decoded directory prefix plus the full file name, then
        // exposes it through FileProvider under a decoded authority.
        File filePath = new File(LogSubscriber.decodeText("") + file.getNameAll());
        Uri uri = FileProvider.getUriForFile(this, LogSubscriber.decodeText(""), filePath);
        intent.setData(uri);
        Log.d(LogSubscriber.decodeText(""), uri.toString());
        // The read grant lets the chosen app open the content Uri; NEW_TASK is added to the
        // chooser intent itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, LogSubscriber.decodeText("")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return super.onOptionsItemSelected(item);
    }

    public static final int DEFAULT_MODE = 0;

    public final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The LocalBinder cast only works because the service runs in this process.
            transmissionService = ((TransmissionService.LocalBinder)service).getService();
            // this screen registers for transfer callbacks under the key -4
            transmissionService.handlers.put(-4L, DownloadFileActivity.this);
            // The service maps the file to an id, which DownloadFileTask uses off the main thread
            // before DownloadProgressSubscriber gets the result on the main thread.
            long id = transmissionService.resolveId(file);
            Single.create(new DownloadFileTask(DownloadFileActivity.this, id))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DownloadProgressSubscriber(DownloadFileActivity.this));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

}
