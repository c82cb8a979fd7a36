/*
 * Supplies a Single of the folder list, preferring rows already in the local database. Mode 100
 * reads all folders, 200 and 300 call getFolders with true and false, and any other mode throws
 * NullPointerException. The database is read each time get runs. The API is used only when that
 * list is empty or skipCache is true.
 */
package app.transfer;

import app.cloud.task.ActionDispatcher;
import app.cloud.task.CloudTaskMapper;
import app.data.dao.LanzouFolderDao;
import app.glide.LogSubscriber;
import app.util.function.ThrowingSupplier;

import com.yu.wrcloud.data.LanzouFolder;
import com.yu.wrcloud.database.AppDatabase;

import java.util.List;

public final class FolderListSupplier implements ThrowingSupplier {
    public final int mode;
    public final boolean skipCache;

    @Override
    public final Object get() {
        boolean skipCache = this.skipCache;
        LanzouFolderDao folderDao = AppDatabase.getInstance().getFolderDao();
        List<LanzouFolder> folders;

        int mode = this.mode;
        if (mode != 100) {
            if (mode != 200) {
                if (mode != 300) {
                    throw new NullPointerException(LogSubscriber.decodeText(""));
                }
                folders = folderDao.getFolders(false);
            } else {
                folders = folderDao.getFolders(true);
            }
        } else {
            folders = folderDao.getAllFolders();
        }

        if (!folders.isEmpty() && !skipCache) {
            return io.reactivex.rxjava3.core.Single.just(folders);
        }
        // Each listed folder is mapped by FOLDER_INFO and stored by STORE_FOLDERS; singleOrError
        // fails unless exactly one item comes through.
        return LanzouClient.getInstance().api.listFolders(19)
                .flatMapSingle(CloudTaskMapper.FOLDER_INFO)
                .doOnNext(ActionDispatcher.STORE_FOLDERS)
                .singleOrError();
    }

    public FolderListSupplier(int mode, boolean skipCache) {
        this.mode = mode;
        this.skipCache = skipCache;
    }
}
