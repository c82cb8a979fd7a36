package app.helper;

import app.util.FileIndexHelper;

import com.yu.wrcloud.data.LanzouFile;

import java.util.List;

public final class ListHelper {
    private ListHelper() {
    }

    public static int indexOf(List<LanzouFile> files, LanzouFile file) {
        return FileIndexHelper.indexOfFile(files, file);
    }
}
