package decoration;

import android.content.Context;

/** The gap between the rows of a local file list. */
public class FileListItemDecoration extends ItemSpaceDecoration {
    public FileListItemDecoration(Context context) {
        super(context);
    }
}
