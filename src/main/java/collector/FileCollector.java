/*
 * Lists the regular local files an Intent carries, from its data Uri and then from each clip data
 * item, as FileInfo records with Uri, name, path, length and extension. The work sits inside
 * fromCallable, so it runs only on subscription and on the subscriber's thread. flatMapIterable
 * then emits the records one by one.
 */
package collector;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.yu.wrcloud.data.file.FileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.files.FileUtils;
import io.reactivex.rxjava3.core.Observable;

/** The local files an Intent hands over (its data Uri or its clip data), as FileInfo. */
public class FileCollector {
    public static Observable<FileInfo> collectFiles(Intent intent) {
        return Observable.fromCallable(() -> {
            List<Uri> uris = new ArrayList<>();
            if (intent.getData() != null) uris.add(intent.getData());
            ClipData clip = intent.getClipData();
            // Duplicates are not removed, so a Uri given both as data and in the clip is emitted
            // twice.
            for (int i = 0; clip != null && i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            List<FileInfo> files = new ArrayList<>();
            for (Uri uri : uris) {
                String path = FileUtils.getLocalPath(uri);
                File file = path == null ? null : new File(path);
                // A Uri with no local path, or whose path is missing or is a directory, is skipped
                // without error.
                if (file == null || !file.isFile()) continue;
                FileInfo info = new FileInfo();
                String name = file.getName();
                info.setUri(uri);
                info.setFileName(name);
                info.setFilePath(path);
                info.setFileLength(file.length());
                // With no dot, lastIndexOf gives -1, so the whole name becomes the extension:
                // "notes" gives "notes", while "a.tar.gz" gives "gz".
                info.setExtension(name.substring(name.lastIndexOf('.') + 1));
                files.add(info);
            }
            return files;
        }).flatMapIterable(files -> files);
    }
}
