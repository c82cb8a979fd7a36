package mapper;

import com.yu.wrcloud.data.LanzouFile;
import com.yu.wrcloud.service.FolderUploadObserver;
import com.yu.wrcloud.service.TransmissionService;
import com.yu.wrcloud.service.UploadProgressListener;

import java.io.File;
import java.util.concurrent.atomic.AtomicLong;

import app.files.ProgressRequestBody;
import app.transfer.TransferTask;
import io.reactivex.rxjava3.functions.Function;

/**
 * Builds the upload body of one local file of a folder upload into the created folder (the body TransferTask
 * mode 3 builds), counting its bytes into the folder's shared total.
 */
public class FileUploadMapper implements Function<File, ProgressRequestBody> {
    public final FolderUploadObserver observer;
    public final LanzouFile file;
    public final AtomicLong transferred;
    public final TransmissionService.EventHandler handler;

    public FileUploadMapper(FolderUploadObserver observer, LanzouFile file, AtomicLong transferred, TransmissionService.EventHandler handler) {
        this.observer = observer;
        this.file = file;
        this.transferred = transferred;
        this.handler = handler;
    }

    @Override
    public ProgressRequestBody apply(File local) throws Throwable {
        ProgressRequestBody body = (ProgressRequestBody) new TransferTask(observer.service, file.getFolderId(), file, 3).apply(local);
        return new ProgressRequestBody(body.delegate, new UploadProgressListener(observer, transferred, file, handler));
    }
}
