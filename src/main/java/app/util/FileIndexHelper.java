package app.util;

import com.yu.wrcloud.data.LanzouFile;

import java.util.List;
import java.util.Objects;

/** Finds a file in a list by its id: the file id, or the folder id where the file id is -1 (as TransmissionService keys them). */
public final class FileIndexHelper {
    private FileIndexHelper() {
    }

    public static long idOf(LanzouFile file) {
        Long fileId = file.getFileId();
        return fileId == null || fileId == -1L ? file.getFolderId() : fileId;
    }

    public static int indexOf(List<LanzouFile> files, LanzouFile file) {
        long id = idOf(file);
        for (int i = 0; i < files.size(); i++) {
            if (idOf(files.get(i)) == id) return i;
        }
        return -1;
    }

    /** An edited folder keeps its folder id while its name and description change. */
    public static int indexOfEditedFile(List<LanzouFile> files, LanzouFile file) {
        for (int i = 0; i < files.size(); i++) {
            LanzouFile item = files.get(i);
            if (Objects.equals(item.getFileId(), file.getFileId()) && Objects.equals(item.getFolderId(), file.getFolderId())) return i;
        }
        return -1;
    }
}
