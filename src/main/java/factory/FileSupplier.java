package factory;

import com.yu.wrcloud.data.LanzouFile;
import com.yu.wrcloud.data.LanzouFileResponse;
import com.yu.wrcloud.service.TransmissionService;

import java.util.HashMap;
import java.util.Map;

import app.glide.LogSubscriber;
import app.transfer.LanzouClient;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Supplier;

/**
 * What TransmissionService.startDownload downloads: nothing when the file is already complete, the file itself,
 * or, for a multi-part folder, its part files (the first page of the folder's file list).
 */
public class FileSupplier implements Supplier<ObservableSource<LanzouFile>> {
    public final TransmissionService service;
    public final LanzouFile file;

    public FileSupplier(TransmissionService service, LanzouFile file) {
        this.service = service;
        this.file = file;
    }

    @Override
    public ObservableSource<LanzouFile> get() throws Throwable {
        if (service.prepareTransmission(file)) return Observable.empty();
        if (file.getFileId() != -1) return Observable.just(file);
        Map<String, String> form = new HashMap<>();
        // the folder listing form of LanzouFileSearchActivity.searchFiles (folder id, page 1, task)
        form.put(LogSubscriber.decodeText(""), String.valueOf(file.getFolderId()));
        form.put(LogSubscriber.decodeText(""), "1");
        form.put(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""));
        return Observable.wrap(LanzouClient.getInstance().api.listFiles(form))
                .flatMapIterable(LanzouFileResponse::getLanzouFiles);
    }
}
