/*
 * An RxJava flatMap function that moves each incoming file into the folder given at construction.
 * It calls the API's moveFile with the file id and folderId, subscribes on io, observes on the
 * main thread, and hands the response to FileResponseMapper together with the original file.
 */
package app.filelist2;

import app.transfer.LanzouClient;

import com.yu.wrcloud.data.LanzouFile;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class FileInfoMapper implements Function<LanzouFile, ObservableSource<LanzouFile>> {
    public final long folderId;

    public FileInfoMapper(long folderId) {
        this.folderId = folderId;
    }

    @Override
    public ObservableSource<LanzouFile> apply(LanzouFile file) throws Exception {
        return LanzouClient.getInstance().api.moveFile(20, file.getFileId(), folderId)
                .toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new FileResponseMapper(file));
    }
}
