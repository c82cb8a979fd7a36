/*
 * Handles a click by storing its mode (0 to 3) as the fragment's selectedIndex, then requests file
 * URLs for the fragment's content. With a single file, one URL lookup is deferred until
 * subscription and its result goes to CloudTaskCallback. With only a file list, each file is
 * mapped to a URL, and LinkCopier receives each result and the completion, sharing one
 * StringBuilder.
 */
package app.filelist2;

import android.view.View;

import com.yu.wrcloud.data.LanzouFile;

import app.cloud.task.ActionDispatcher;
import app.cloud.task.CloudTaskCallback;
import app.cloud.task.CloudTaskMapper;
import io.reactivex.rxjava3.core.Observable;

public final class SortOptionClickListener implements View.OnClickListener {
    public final int mode;
    public final FileActionFragment fragment;
    public SortOptionClickListener(int mode, FileActionFragment fragment){
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        FileActionFragment f= fragment;
        // Any mode outside 0 to 3 leaves selectedIndex unchanged, but the URL requests below still
        // run.
        switch (mode){
            case 0: f.selectedIndex = 0; break;
            case 1: f.selectedIndex = 1; break;
            case 2: f.selectedIndex = 2; break;
            case 3: f.selectedIndex = 3; break;
        }

        LanzouFile file = f.file;
        if (file==null) {
            // When both file and files are null, the click only updates the index.
            if (f.files!=null) {
                StringBuilder sb = new StringBuilder();
                // Both LinkCopier instances wrap the same StringBuilder, so whatever the onNext
                // handler appends is visible to the completion handler.
                Observable.fromIterable(f.files)
                        .flatMap(CloudTaskMapper.FILE_URL)
                        .subscribe(
                                new LinkCopier(sb,f),
                                ActionDispatcher.SHOW_ERROR,
                                new LinkCopier(sb,f));
            }
        } else {
            Observable.defer(new FileUrlSupplier(file))
                        .subscribe(
                                new CloudTaskCallback(f,file,4),
                                ActionDispatcher.SHOW_ERROR);
        }
    }
}
