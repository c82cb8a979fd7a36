package app.filelist2;

import com.yu.wrcloud.data.LanzouFile;
import com.yu.wrcloud.data.LanzouUrlResponse;

import app.check.NullChecks;
import app.reactive.EventStream;
import app.glide.LogSubscriber;
import app.transfer.LanzouApi;
import app.util.function.ThrowingSupplier;

public final class FileUrlSupplier implements ThrowingSupplier {

    public final LanzouFile file;

    public FileUrlSupplier(LanzouFile file) {
        this.file = file;
    }

    @Override
    public final Object get() {
        NullChecks.checkValueNotNull(file, LogSubscriber.decodeText(""));
        final Long fileId = file.getFileId();
        final EventStream<LanzouUrlResponse.LanzouFileUrl> response;

        if(fileId == null || fileId != -1L) {
            final Long id = file.getFileId();
            NullChecks.checkNotNull(id, LogSubscriber.decodeText(""));
            response = LanzouApi.getDirectUrl(id);
        }
        else {
            final Long folderId = file.getFolderId();
            NullChecks.checkNotNull(folderId, LogSubscriber.decodeText(""));
            response = LanzouApi.getFileUrl(folderId);
        }

        return response;
    }
    
}
