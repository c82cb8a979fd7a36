/*
 * One class serves as predicate, consumer and function for reactive pipelines, and the shared
 * instances differ only in kind, which picks the branch each call runs. test checks an update
 * response (kind 4) or reacts to an integer startup code. accept shows a throwable's message as a
 * toast. apply covers the cloud-storage steps: turning a file into a link request, unwrapping
 * folder, link and upload responses, converting file groups into file lists, and starting uploads,
 * listings and file queries through LanzouClient. Responses whose status is not 1 become error
 * Singles or exceptions, so a failure does not pass on as data.
 */
package app.cloud.task;

import com.yu.wrcloud.WrApplication;
import com.yu.wrcloud.data.LanzouFile;
import com.yu.wrcloud.data.LanzouFileGroup;
import com.yu.wrcloud.data.LanzouFolderResponse;
import com.yu.wrcloud.data.LanzouUploadResponse;
import com.yu.wrcloud.data.LanzouUrlResponse;
import com.yu.wrcloud.data.UpdateResponse;
import com.yu.wrcloud.data.item.DonationItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import app.filelist2.TabContainerFragment;
import app.files.FileUtils;
import app.files.ProgressRequestBody;
import app.glide.LogSubscriber;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import app.transfer.FileRecordRemover;
import app.transfer.LanzouClient;
import app.util.ToastUtil;
import app.util.function.ThrowingConsumer;
import app.util.function.ThrowingFunction;
import app.util.function.ThrowingPredicate;

/**
 * Implements the three raw interfaces, so every method takes Object and casts it according to
 * kind; passing the wrong type for a kind throws ClassCastException.
 */
public final class CloudTaskMapper implements ThrowingPredicate, ThrowingConsumer, ThrowingFunction {
    /**
     * Instances hold nothing but kind, so these constants can be shared across streams. Every kind
     * apart from 7 and 9 to 17 reaches apply's default branch, and every kind apart from 4 reaches
     * test's default branch.
     */
    public static final CloudTaskMapper UNWRAP_ITEM = new CloudTaskMapper(0);
    public static final CloudTaskMapper UNWRAP_TEXT = new CloudTaskMapper(1);
    public static final CloudTaskMapper UNWRAP_ID = new CloudTaskMapper(2);
    public static final CloudTaskMapper UNWRAP_LONG = new CloudTaskMapper(3);
    public static final CloudTaskMapper UPDATE_CHECK = new CloudTaskMapper(4);
    public static final CloudTaskMapper PASS_THROUGH = new CloudTaskMapper(5);
    public static final CloudTaskMapper LOG_ERROR = new CloudTaskMapper(6);
    public static final CloudTaskMapper FILE_URL = new CloudTaskMapper(7);
    public static final CloudTaskMapper DEFAULT_CALL_8 = new CloudTaskMapper(8);
    public static final CloudTaskMapper FOLDER_INFO = new CloudTaskMapper(9);
    public static final CloudTaskMapper FILE_GROUP = new CloudTaskMapper(10);
    public static final CloudTaskMapper DOWNLOAD_URL = new CloudTaskMapper(11);
    public static final CloudTaskMapper URL_INFO = new CloudTaskMapper(12);
    public static final CloudTaskMapper FILE_ID = new CloudTaskMapper(13);
    public static final CloudTaskMapper SAVE_ITEM = new CloudTaskMapper(14);
    public static final CloudTaskMapper UPLOAD_RESULT = new CloudTaskMapper(15);
    public static final CloudTaskMapper MAP_FILES = new CloudTaskMapper(16);
    public static final CloudTaskMapper FILTER_FILES = new CloudTaskMapper(17);
    public static final CloudTaskMapper RESERVED_18 = new CloudTaskMapper(18);
    public static final CloudTaskMapper RESERVED_19 = new CloudTaskMapper(19);
    public static final CloudTaskMapper RESERVED_20 = new CloudTaskMapper(20);
    // Selects which operation this shared instance performs in test/accept/apply.
    public final int kind;

    public CloudTaskMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean test(Object o) {
        int kind = this.kind;
        boolean defaultValue = false;
        switch (kind) {
            case 4:
                {
                    // Passes only when the status equals the decoded text and an update is
                    // present; && binds before ?:, so both conditions must hold.
                    UpdateResponse response = (UpdateResponse) o;
                    int initialTab = TabContainerFragment.INITIAL_TAB;
                    return LogSubscriber.decodeText("").equals(response.getStatus())
                            && response.getUpdate() != null ? true : defaultValue;
                }
            default:
                {
                    // Any other kind reads an integer code: 1 ends the process at once with exit
                    // status 0, 0 marks the app ready, and any other value clears the ready flag.
                    // Whenever the process goes on, the item is let through.
                    Integer integer = (Integer) o;
                    int initialTab = TabContainerFragment.INITIAL_TAB;
                    if (integer.intValue() == 1) {
                        System.exit(0);
                    }
                    WrApplication.isAppReady = integer.intValue() == 0 ? true : defaultValue;
                    return true;
                }
        }
    }

    @Override
    public void accept(Object o) {
        switch (kind) {
            case 6:
                {
                    // Kind 6 and every other kind behave the same here; getMessage may return null
                    // when the throwable carries no message.
                    Throwable e = (Throwable) o;
                    ToastUtil.show(e.getMessage());
                    return;
                }
            default:
                {
                    Throwable e = (Throwable) o;
                    ToastUtil.show(e.getMessage());
                    return;
                }
        }
    }

    @Override
    public Object apply(Object o) {
        int kind = this.kind;
        int index = 0;
        switch (kind) {
            case 7:
                {
                    // A file id of -1 marks an entry reached through its folder, so its folder id
                    // goes to getFileUrl; any other id goes to getDirectUrl. For example, file id
                    // 42 calls getDirectUrl(42), while file id -1 with folder id 7 calls
                    // getFileUrl(7). The id is checked for null before either call.
                    LanzouFile file = (LanzouFile) o;
                    Long fileId = file.getFileId();
                    Observable<LanzouUrlResponse.LanzouFileUrl> urlSingle;
                    if (fileId == null || fileId.longValue() != -1L) {
                        Number fileNumber = file.getFileId();
                        Intrinsics.checkNotNullExpressionValue(fileNumber,
                                LogSubscriber.decodeText(""));
                        urlSingle = LanzouClient.getDirectUrl(fileNumber.longValue());
                    } else {
                        Number folderId = file.getFolderId();
                        Intrinsics.checkNotNullExpressionValue(folderId,
                                LogSubscriber.decodeText(""));
                        urlSingle = LanzouClient.getFileUrl(folderId.longValue());
                    }
                    return urlSingle;
                }
            case 9:
                {
                    // Status 1 yields the folder info as a Single; any other status yields an
                    // error Single, so downstream operators see a failure instead of empty info.
                    LanzouFolderResponse response = (LanzouFolderResponse) o;
                    return response.getStatus() == 1 ? Single.just(response.getInfo())
                            : Single.error(new Throwable(LogSubscriber.decodeText("")));
                }
            case 10:
                {
                    LanzouFileGroup group = (LanzouFileGroup) o;
                    // Unlike kind 9, a status other than 1 here throws directly instead of
                    // returning an error value.
                    if (group.getStatus() != 1) {
                        throw new IllegalStateException(LogSubscriber.decodeText(""));
                    }
                    List<LanzouFileGroup.FileInfo> fileInfo = group.getFileInfo();
                    // Builds one LanzouFile per entry in the same order; an empty group gives an
                    // empty list.
                    ArrayList list = new ArrayList<>();
                    for (; index < fileInfo.size(); index++) {
                        LanzouFileGroup.FileInfo info = fileInfo.get(index);
                        LanzouFile file = new LanzouFile();
                        file.setNameAll(info.getName());
                        file.setFid(info.getId());
                        file.setTime(info.getTime());
                        // The icon is stored as the extension first; parseFileName runs next, and
                        // the icon resource is looked up only after that, from whatever extension
                        // the file then holds.
                        file.setExtension(info.getIcon());
                        FileUtils.parseFileName(file);
                        file.setFileIcon(FileUtils.getFileIconRes(file.getExtension()));
                        file.setSize(info.getSize());
                        list.add(file);
                    }
                    return list;
                }
            case 11:
                {
                    LanzouUrlResponse.LanzouFileUrl url = (LanzouUrlResponse.LanzouFileUrl) o;
                    // The link is the host, the decoded separator and the id joined together. A
                    // hasPwd of 0 sends no password, while any other value sends the stored one;
                    // the third argument is null in both calls.
                    String fullUrl = url.getHost() + LogSubscriber.decodeText("") + url.getId();
                    return url.getHasPwd() == 0 ? LanzouClient.prepareDownload(fullUrl, null, null)
                            : LanzouClient.prepareDownload(fullUrl, url.getPassword(), null);
                }
            case 12:
                // Kinds 12 and 13 only unwrap a field; kind 14 starts an upload of the given body
                // through the shared client's API.
                return ((LanzouUrlResponse) o).getInfo();
            case 13:
                return ((LanzouFile) o).getFileId();
            case 14:
                {
                    ProgressRequestBody body = (ProgressRequestBody) o;
                    return LanzouClient.getInstance().api.uploadFile(body);
                }
            case 15:
                {
                    LanzouUploadResponse response = (LanzouUploadResponse) o;
                    // Status 1 emits the first upload entry, so a successful response must list at
                    // least one. Otherwise the error message is the decoded prefix followed by the
                    // server's info text.
                    return response.getStatus() == 1
                            ? Single.just((LanzouUploadResponse.LanzouUploadInfo) response.getFileInfo()
                            .get(0))
                            : Single.error(new Throwable(LogSubscriber.decodeText("")
                            + response.getInfo()));
                }
            case 16:
                {
                    Map map = (Map) o;
                    // The map is sent as the parameters of the listing request.
                    return LanzouClient.getInstance().api.listFiles(map);
                }
            case 17:
                {
                    LanzouFile file = (LanzouFile) o;
                    // Converts the query result to an Observable so it can be filtered with
                    // CHECK_STATUS and then mapped by a FileRecordRemover built for this file with
                    // 2.
                    return LanzouClient.getInstance().queryFile(file)
                            .toObservable()
                            .filter(ActionDispatcher.CHECK_STATUS)
                            .map(new FileRecordRemover(file, 2));
                }
            default:
                // The list is handed to DonationItem as it is.
                return new DonationItem((List) o);
        }
    }
}
