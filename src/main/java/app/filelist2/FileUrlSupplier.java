/*
 * Picks which LanzouClient request resolves a download URL for one LanzouFile and returns that
 * request's Observable, so callers get the stream itself rather than a resolved link.
 */
package app.filelist2;

import com.yu.wrcloud.data.LanzouFile;
import com.yu.wrcloud.data.LanzouUrlResponse;

import io.reactivex.rxjava3.core.Observable;
import kotlin.jvm.internal.Intrinsics;
import app.glide.LogSubscriber;
import app.transfer.LanzouClient;
import app.util.function.ThrowingSupplier;

public final class FileUrlSupplier implements ThrowingSupplier {

    public final LanzouFile file;

    public FileUrlSupplier(LanzouFile file) {
        this.file = file;
    }

    @Override
    public final Object get() {
        Intrinsics.checkNotNullExpressionValue(file, LogSubscriber.decodeText(""));
        final Long fileId = file.getFileId();
        final Observable<LanzouUrlResponse.LanzouFileUrl> response;

        // Only a file id of exactly -1 switches to the folder-id lookup; any other value, null
        // included, takes the direct-URL branch.
        if(fileId == null || fileId != -1L) {
            final Long id = file.getFileId();
            Intrinsics.checkNotNull(id, LogSubscriber.decodeText(""));
            response = LanzouClient.getDirectUrl(id);
        }
        else {
            final Long folderId = file.getFolderId();
            Intrinsics.checkNotNull(folderId, LogSubscriber.decodeText(""));
            response = LanzouClient.getFileUrl(folderId);
        }

        return response;
    }
    
}
