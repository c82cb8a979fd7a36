/*
 * Removes stored records for one LanzouFile, with the work chosen by mode. In mode 0, accept takes
 * a LanzouResponse and deletes the matching search-file or folder row only when its status is 1.
 * Any other mode ignores the argument and asks LanzouClient to remove the record for the folder
 * id. apply ignores its input and returns the file.
 */
package app.transfer;

import app.util.function.ThrowingConsumer;
import app.util.function.ThrowingFunction;

import com.yu.wrcloud.data.LanzouFile;
import com.yu.wrcloud.data.LanzouResponse;
import com.yu.wrcloud.database.AppDatabase;

public final class FileRecordRemover implements ThrowingConsumer, ThrowingFunction {
    public final int mode;
    public final LanzouFile file;

    public FileRecordRemover(LanzouFile file, int mode) {
        this.mode = mode;
        this.file = file;
    }

    @Override
    public final void accept(Object obj) {
        switch (mode) {
            case 0: {
                LanzouFile lanzouFile = this.file;
                LanzouResponse lanzouResponse = (LanzouResponse) obj;
                if (lanzouResponse.getStatus() == 1) {
                    // -1 marks an absent id: the file id is used when set, and when both are -1
                    // nothing is deleted.
                    if (lanzouFile.getFileId() != -1L) {
                        AppDatabase.getInstance().getSearchFileDao().deleteById(lanzouFile.getFileId());
                    } else if (lanzouFile.getFolderId() != -1L) {
                        AppDatabase.getInstance().getFolderDao().deleteById(lanzouFile.getFolderId());
                    }
                }
                return;
            }
            default: {
                LanzouFile lanzouFile = this.file;
                LanzouClient.getInstance().removeFileRecord(lanzouFile.getFolderId());
            }
        }
    }

    @Override
    public final Object apply(Object obj) {
        return file;
    }
}
