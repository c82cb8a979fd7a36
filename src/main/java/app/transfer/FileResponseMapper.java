/*
 * Turns a fetched result into an Observable of its items, setting the shared AtomicBoolean to true
 * under conditions chosen by mode; nothing here sets it back to false.
 */
package app.transfer;

import io.reactivex.rxjava3.core.Observable;

import app.util.function.ThrowingFunction;
import com.yu.wrcloud.data.LanzouFile;
import com.yu.wrcloud.data.LanzouFileResponse;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class FileResponseMapper implements ThrowingFunction {
    public final int mode;
    public final AtomicBoolean flag;

    public FileResponseMapper(AtomicBoolean flag, int mode) {
        this.mode = mode;
        this.flag = flag;
    }

    @Override
    public final Object apply(Object obj) {
        switch (mode) {
            case 0: {
                List list = (List) obj;
                // A list of 50 or fewer items, including an empty one, sets the flag; a list of 51
                // leaves it unchanged.
                if (list.isEmpty() | list.size() <= 50) {
                    flag.set(true);
                }
                return Observable.fromIterable(list);
            }
            default: {
                LanzouFileResponse lanzouFileResponse = (LanzouFileResponse) obj;
                List<LanzouFile> lanzouFiles = lanzouFileResponse.getLanzouFiles();

                Object result;
                // Status 0 or a null or empty list sets the flag and yields no items. Otherwise
                // the files are emitted after a 100 ms delay, which delay(long, TimeUnit)
                // schedules on RxJava's computation scheduler.
                if (lanzouFileResponse.getStatus() == 0 || lanzouFiles == null || lanzouFiles.isEmpty()) {
                    flag.set(true);
                    result = Observable.empty();
                } else {
                    result = Observable.fromIterable(lanzouFiles).delay(100L, TimeUnit.MILLISECONDS);
                }
                return result;
            }
        }
    }
}
