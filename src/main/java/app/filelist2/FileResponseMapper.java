/*
 * Bridges a server reply to a reactive chain for one held LanzouFile: apply turns a LanzouResponse
 * into an Observable of that file or an error, and accept, given a Throwable, has the LanzouClient
 * singleton remove the record keyed by the file's folder id.
 */
package app.filelist2;

import io.reactivex.rxjava3.core.Observable;
import app.transfer.LanzouClient;
import app.util.function.ThrowingConsumer;
import app.util.function.ThrowingFunction;

import com.yu.wrcloud.data.LanzouFile;
import com.yu.wrcloud.data.LanzouResponse;

public final class FileResponseMapper implements ThrowingFunction, ThrowingConsumer {
    public final LanzouFile file;

    public FileResponseMapper(LanzouFile file) {
        this.file =file;
    }

    @Override
    public  void accept(Object value) {
        LanzouFile file = this.file;
        Throwable error = (Throwable)value;

        LanzouClient.getInstance().removeFileRecord(file.getFolderId());

    }

    @Override
    public  Object apply(Object object) {
        LanzouFile file = this.file;
        LanzouResponse response = (LanzouResponse)object;

        // Only status 1 emits the held file; any other status becomes an error carrying the
        // response info as its message.
        return (response.getStatus() == 1 ? Observable.just(file) : Observable.error(new Throwable(response.getInfo()) )) ;

    }
}
