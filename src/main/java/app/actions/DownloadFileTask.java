/*
 * Runs as the body of an RxJava Single. It looks up a file record by id through the app database's
 * FileDao and stores it on the owning DownloadFileActivity. It then marks whether the transmission
 * service is currently downloading that file, and emits it. A missing record ends the Single with
 * an error instead.
 */
package app.actions;

import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;

import app.data.dao.FileDao;
import app.glide.LogSubscriber;

import com.yu.wrcloud.database.AppDatabase;
import com.yu.wrcloud.ui.activity.DownloadFileActivity;

// 从数据库加载文件信息并同步其传输状态
public final class DownloadFileTask implements SingleOnSubscribe<Object> {
     public final DownloadFileActivity activity;
     public final long fileId;


    public DownloadFileTask(DownloadFileActivity activity, long fileId) {
        this.activity=activity;
        this.fileId=fileId;
    }
    @Override
    public final void subscribe(SingleEmitter<Object> taskEmitter) {

        final FileDao fileDao = AppDatabase.getInstance().getFileDao();
        // The lookup method depends on the file id the activity already holds: -1 selects
        // getFileById, and any other value selects findById.
        if (activity.file.getFileId() != -1) {
            activity.file = fileDao.findById(fileId);
        } else {
            activity.file = fileDao.getFileById(fileId);
        }

        if (activity.file == null) {
            Throwable error = new Throwable(LogSubscriber.decodeText(""));
            taskEmitter.onError(error);
            return;
        }
        activity.file.setTransmission(activity.transmissionService.isDownloading(activity.file));
        taskEmitter.onSuccess(activity.file);
    }
}
