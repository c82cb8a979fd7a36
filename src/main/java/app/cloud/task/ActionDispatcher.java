/*
 * Packs many small RxJava callbacks into one class: each constant carries an integer kind, and
 * accept, apply and test switch on that kind, so one instance can act as a Consumer, Function or
 * Predicate in a stream. Consumer kinds sort and report errors, show them as toasts, or save a
 * folder list to the local database. Function kinds unwrap API responses, start network calls,
 * resolve download URLs and turn local files into FileInfo records. Predicate kinds filter files,
 * download threads and responses. A kind with no case in a method runs that method's default
 * branch, which casts the value and may throw ClassCastException.
 */
package app.cloud.task;

import io.reactivex.rxjava3.core.Single;

import io.reactivex.rxjava3.core.Observable;

import androidx.sqlite.db.SupportSQLiteDatabase;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import app.files.FileUtils;
import app.files.ProgressRequestBody;
import app.glide.LogSubscriber;
import app.transfer.LanzouClient;
import app.transfer.LanzouUploader;
import app.util.ToastUtil;

import com.yu.wrcloud.WrApplication;
import com.yu.wrcloud.data.LanzouFile;
import com.yu.wrcloud.data.LanzouFolder;
import com.yu.wrcloud.data.LanzouRealUrl;
import com.yu.wrcloud.data.LanzouResponse;
import com.yu.wrcloud.data.LanzouUploadResponse;
import com.yu.wrcloud.data.LanzouUrlResponse;
import com.yu.wrcloud.data.UpdateResponse;
import com.yu.wrcloud.data.file.FileInfo;
import com.yu.wrcloud.database.AppDatabase;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import retrofit2.Response;

/**
 * The raw, untyped interfaces let one constant be passed to any operator; each value is cast
 * according to the kind when the method runs.
 */
public final class ActionDispatcher
        implements io.reactivex.rxjava3.functions.Consumer,
                   io.reactivex.rxjava3.functions.Function,
                   io.reactivex.rxjava3.functions.Predicate {

    /**
     * Selects the branch in accept, apply and test; it is fixed at construction, so an instance
     * always takes the same path.
     */
    public final int kind;

    public ActionDispatcher(int kind) {
        this.kind = kind;
    }

    /**
     * Kind 1 has no case of its own in any switch, so each method runs its default branch.
     */
    public static final ActionDispatcher UNWRAP_ITEM = new ActionDispatcher(1);

    /**
     * Kind 2 also has no case of its own and runs each method's default branch.
     */
    public static final ActionDispatcher UNWRAP_DATA = new ActionDispatcher(2);

    /** Centralised error sink. Delegates programming errors to the uncaught handler. */
    public static final ActionDispatcher REPORT_ERROR = new ActionDispatcher(3);

    /**
     * Apply returns the result of loadFolder on the uploader singleton's api for the given id,
     * without subscribing to it here.
     */
    public static final ActionDispatcher LOAD_FOLDER_BY_ID = new ActionDispatcher(4);

    /** Unwrap update metadata from API response. */
    public static final ActionDispatcher GET_UPDATE = new ActionDispatcher(5);

    /** Filter predicate: keep files with non-empty extension that are not in transmission. */
    public static final ActionDispatcher FILTER_FILES = new ActionDispatcher(6);

    /** Shows the error message. */
    public static final ActionDispatcher SHOW_ERROR = new ActionDispatcher(7);

    /** Return the info of the URL response. */
    public static final ActionDispatcher GET_INFO = new ActionDispatcher(8);

    /**
     * Kind 9 runs accept's default branch, which saves the folder list.
     */
    public static final ActionDispatcher STORE_FOLDERS = new ActionDispatcher(9);

    /**
     * Apply posts the map through postFormData and returns that result directly.
     */
    public static final ActionDispatcher FETCH_FILE_PAGE = new ActionDispatcher(10);

    /** Return the info of the URL response. */
    public static final ActionDispatcher GET_URL_INFO = new ActionDispatcher(11);

    /** Resolve the real URL; fails when none is found. */
    public static final ActionDispatcher MAP_URL = new ActionDispatcher(12);

    /**
     * Apply turns the incoming throwable into a failed Single, so a stream can switch to that
     * error.
     */
    public static final ActionDispatcher MAP_ERROR = new ActionDispatcher(13);

    /** Filter unfinished download threads. */
    public static final ActionDispatcher FILTER_UNFINISHED_THREADS = new ActionDispatcher(14);

    /** Filter unfinished download threads (same as FILTER_UNFINISHED_THREADS). */
    public static final ActionDispatcher FILTER_UNFINISHED_THREADS_2 = new ActionDispatcher(15);

    /** Emit the first file info of a successful upload, else an error. */
    public static final ActionDispatcher MAP_UPLOAD = new ActionDispatcher(16);

    /**
     * Apply calls updateFolder with the map and converts the result to an Observable.
     */
    public static final ActionDispatcher POST_FORM = new ActionDispatcher(17);

    /**
     * Apply starts an upload of the progress-tracking body through the client's api.
     */
    public static final ActionDispatcher UPLOAD_BODY = new ActionDispatcher(18);

    /**
     * Apply reads one header from the raw HTTP response and keeps its first segment.
     */
    public static final ActionDispatcher UNWRAP_RESPONSE = new ActionDispatcher(19);

    /**
     * Kind 20 runs apply's default branch, building a FileInfo from a File.
     */
    public static final ActionDispatcher TO_FILE_INFO = new ActionDispatcher(20);

    /** Filter predicate: reject files currently in transmission. */
    public static final ActionDispatcher FILTER_NOT_TRANSMISSION = new ActionDispatcher(21);

    /**
     * Kind 22 runs test's default branch, which checks a response status.
     */
    public static final ActionDispatcher CHECK_STATUS = new ActionDispatcher(22);

    // ---------------------------------------------------------------------------
    // Consumer
    // ---------------------------------------------------------------------------

    @Override
    @SuppressWarnings("unchecked")
    public void accept(Object value) {
        // Kinds 3 and 7 take a Throwable; every other kind treats the value as a mutable folder
        // list.
        switch (kind) {
            case 3: {
                Throwable error = (Throwable) value;

                // RxJava wraps errors that reach no subscriber in UndeliverableException;
                // unwrapping lets the checks below see the real cause.
                if (error instanceof io.reactivex.rxjava3.exceptions.UndeliverableException) {
                    error = error.getCause();
                }

                // IO and interruption errors are dropped here without any logging.
                if (error instanceof IOException
                        || error instanceof InterruptedException) {
                    break;
                } else if (error instanceof NullPointerException
                        || error instanceof IllegalArgumentException
                        || error instanceof IllegalStateException) {
                    Thread thread = Thread.currentThread();
                    // requireNonNull throws NullPointerException here if the current thread has no
                    // handler set.
                    Objects.requireNonNull(thread.getUncaughtExceptionHandler())
                            .uncaughtException(thread, error);
                } else {
                    // Any other error type is only logged as a warning.
                    Log.w(LogSubscriber.decodeText(""), LogSubscriber.decodeText("") + error);
                }
                break;
            }
            case 7: {
                Throwable error = (Throwable) value;
                // Only the message is shown, not the error type.
                ToastUtil.show(error.getMessage());
                break;
            }
            default: {
                // Store the folder list in the database, with an extra entry at the top.
                List<LanzouFolder> folders = (List<LanzouFolder>) value;

                // Inserting at index 0 needs a mutable list; an immutable one throws
                // UnsupportedOperationException. The added entry has id -1.
                folders.add(0, new LanzouFolder(-1L, LogSubscriber.decodeText("")));

                for (LanzouFolder folder : folders) {
                    // setFolder gets false when the name contains the decoded text and true
                    // otherwise; the entry added above goes through the same check.
                    boolean nameMatches =
                            folder.getFolderName().contains(LogSubscriber.decodeText(""));
                    folder.setFolder(!nameMatches);
                    // Each folder is inserted one by one on the calling thread, after its flag is
                    // set.
                    AppDatabase.getInstance().getFolderDao().insert(folder);
                }
                break;
            }
        }
    }

    // ---------------------------------------------------------------------------
    // Function (Throwing)
    // ---------------------------------------------------------------------------

    @Override
    @SuppressWarnings("unchecked")
    public Object apply(Object value) {
        // Any throwable, including checked ones from the network calls, goes through rethrow
        // unchanged, so the stream fails with the original exception.
        try {
            switch (kind) {
                case 0: {
                    SupportSQLiteDatabase cached = (SupportSQLiteDatabase) value;
                    return null;
                }
                case 4: {
                    Long folderId = (Long) value;
                    return LanzouUploader.getInstance().api.loadFolder(folderId);
                }
                case 5:
                    return ((UpdateResponse) value).getUpdate();
                case 8: {
                    LanzouUrlResponse response = (LanzouUrlResponse) value;
                    return response.getInfo();
                }
                case 10: {
                    Map<String, String> payload = (Map<String, String>) value;
                    return LanzouClient.postFormData(payload);
                }
                case 11: {
                    LanzouUrlResponse response = (LanzouUrlResponse) value;
                    return response.getInfo();
                }
                case 12: {
                    LanzouRealUrl raw = (LanzouRealUrl) value;
                    // The relative URL from the response is joined to the client's HOST before its
                    // header is fetched.
                    String prefix = LanzouClient.HOST;
                    String resolved = LanzouClient.fetchResponseHeader(prefix + raw.getUrl());
                    if (resolved == null) {
                        // A plain checked Throwable escapes through rethrow, so a null lookup
                        // fails the stream.
                        throw new Throwable(LogSubscriber.decodeText(""));
                    }
                    return resolved;
                }
                case 13:
                    return Single.error((Throwable) value);
                case 16: {
                    LanzouUploadResponse response = (LanzouUploadResponse) value;
                    // Status 1 emits only the first file info entry, and an empty list throws
                    // IndexOutOfBoundsException, which rethrow passes on; any other status becomes
                    // an error observable carrying the server info text.
                    if (response.getStatus() == 1) {
                        return Observable.just(response.getFileInfo().get(0));
                    } else {
                        return Observable.error(
                                new Throwable(LogSubscriber.decodeText("") + response.getInfo()));
                    }
                }
                case 17: {
                    Map<String, String> key = (Map<String, String>) value;
                    return LanzouClient.getInstance().api.updateFolder(key).toObservable();
                }
                case 18: {
                    ProgressRequestBody body = (ProgressRequestBody) value;
                    return LanzouClient.getInstance().api.uploadFile(body);
                }
                case 19: {
                    // split takes a regex, and index 0 keeps the text before the first match, or
                    // the whole value if none matches. A missing header gives null, which RxJava
                    // operators reject with a NullPointerException.
                    okhttp3.Response raw = ((Response) value).raw();
                    String headerValue = raw.header(LogSubscriber.decodeText(""));
                    return headerValue != null
                            ? headerValue.split(LogSubscriber.decodeText(""))[0]
                            : null;
                }
                default: {
                    // Fills the URI, name, extension from the Kotlin file helper, raw and
                    // formatted size, path and icon.
                    File file = (File) value;
                    FileInfo info = new FileInfo();
                    info.setUri(Uri.fromFile(file));
                    info.setFileName(file.getName());
                    LogSubscriber.decodeText("");
                    info.setExtension(kotlin.io.FilesKt.getExtension(file));
                    // File.length returns 0 for a missing file; it is read once and reused for
                    // both the text and the raw size.
                    long length = file.length();
                    info.setFileDesc(FileUtils.formatFileSize(length));
                    info.setFileLength(length);
                    info.setFilePath(file.getPath());
                    String path = file.getPath();
                    String ext = info.getExtension();
                    // With no thumbnail the icon stays null rather than falling back to a default
                    // drawable.
                    Bitmap thumbnail = FileUtils.getThumbnail(path, ext);
                    BitmapDrawable icon = null;
                    if (thumbnail != null) {
                        // BitmapDrawable with the application resources takes the display density
                        // for scaling.
                        Resources res = WrApplication.appContext.getResources();
                        icon = new BitmapDrawable(res, thumbnail);
                    }
                    info.setFileIcon(icon);
                    return info;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it, so apply can fail with a checked Throwable.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable is thrown as is; the return type only lets
        // callers write throw rethrow(...).
        throw (T) thrown;
    }

    // ---------------------------------------------------------------------------
    // Predicate
    // ---------------------------------------------------------------------------

    @Override
    public boolean test(Object value) {
        // Kinds 6, 14, 15 and 21 have their own cases; every other kind checks a response status.
        switch (kind) {
            case 6: {
                LanzouFile file = (LanzouFile) value;
                // TextUtils.isEmpty treats a null extension as empty too.
                return !TextUtils.isEmpty(file.getExtension())
                        && !file.isTransmission();
            }
            case 14: {
                com.yu.wrcloud.data.download.Thread thread =
                        (com.yu.wrcloud.data.download.Thread) value;
                // A thread is kept while its current position differs from its length, for example
                // current 400 of length 1000 passes and 1000 of 1000 is dropped.
                if (thread.getCurrent() != thread.getLength()) {
                    return true;
                }
                return false;
            }
            case 15: {
                com.yu.wrcloud.data.download.Thread thread =
                        (com.yu.wrcloud.data.download.Thread) value;
                // Same rule as kind 14.
                if (thread.getCurrent() != thread.getLength()) {
                    return true;
                }
                return false;
            }
            case 21: { // filter transmission files (rejects them)
                LanzouFile file = (LanzouFile) value;
                if (!file.isTransmission()) {
                    return true;
                }
                // Each rejected file shows a toast of its full name followed by the decoded text.
                ToastUtil.show(file.getNameAll()
                        + LogSubscriber.decodeText(""));
                return false;
            }
            default: {
                LanzouResponse response = (LanzouResponse) value;
                // Status 0 throws IllegalStateException with the server info, ending the stream
                // with that error; every other status passes.
                if (response.getStatus() == 0) {
                    throw new IllegalStateException(response.getInfo());
                }
                return true;
            }
        }
    }
}
