/*
 * Bundles several unrelated callbacks into one class. The constructor stores a target, an argument
 * and an action code, and each interface method casts the target and argument to the types its
 * branch expects. accept either copies share text to the clipboard or queues a file for transfer.
 * apply binds SQL arguments, records a created folder, or starts a login request. subscribe and
 * getAsBoolean ignore the action code, so callers must pass a target and argument of matching
 * types, or the casts throw ClassCastException.
 */
package app.cloud.task;

import app.glide.LogSubscriber;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.filelist2.FileActionFragment;
import app.filelist2.SharedFolderFragment;
import app.filelist2.ShareLinkFragment;
import app.filelist2.TabContainerFragment;
import app.transfer.LanzouClient;
import app.util.function.ThrowingBooleanSupplier;
import app.util.function.ThrowingConsumer;
import app.util.function.ThrowingFunction;

import com.yu.wrcloud.data.LanzouFile;
import com.yu.wrcloud.data.LanzouFolder;
import com.yu.wrcloud.data.LanzouResponse;
import com.yu.wrcloud.data.LanzouUrlResponse;
import com.yu.wrcloud.database.AppDatabase;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import io.reactivex.rxjava3.core.ObservableEmitter;

import kotlin.jvm.internal.Intrinsics;
import androidx.arch.core.util.Function;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.util.ToastUtil;
import androidx.core.content.pm.PackageInfoCompat;

public final class CloudTaskCallback implements Function, ThrowingConsumer, ObservableOnSubscribe, ThrowingBooleanSupplier, ThrowingFunction {
    /**
     * Selects the branch in accept and apply; a code that matches no case falls to that method's
     * default branch.
     */
    public final int actionType;
    public final Object target;
    public final Object argument;

    public CloudTaskCallback(Object target, Object argument, int actionType) {
        this.actionType = actionType;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void accept(Object binder) throws Throwable {
        // Codes other than 1 and 3 take the default branch, which builds clipboard text from the
        // resolved file URL passed in as the binder.
        switch (actionType) {
            default:
                FileActionFragment fragment = (FileActionFragment) target;
                LanzouFile lanzouFile = (LanzouFile) argument;
                LanzouUrlResponse.LanzouFileUrl fileUrl = (LanzouUrlResponse.LanzouFileUrl) binder;
                int originalCode = FileActionFragment.baseRequestCode;
                Intrinsics.checkNotNullParameter(fragment, LogSubscriber.decodeText(""));
                Intrinsics.checkNotNullParameter(lanzouFile, LogSubscriber.decodeText(""));
                StringBuilder stringBuilder = new StringBuilder();
                // The fragment's selected index picks the text format. Index 3 yields only an
                // ID-based string. Any other index yields the link, with index 2 putting the full
                // name first, and index 1 or 2 adding the password when hasPwd is 1. For example,
                // index 2 with hasPwd 1 gives a name line, the link, then a password line.
                switch (fragment.selectedIndex) {
                    default:
                        if (fragment.selectedIndex == 2) {
                            stringBuilder.append(lanzouFile.getNameAll()).append("\n");
                        }
                        // Without a full URL, the link is assembled from the host, a decoded
                        // joiner and the file ID.
                        if (fileUrl.getUrl() == null) {
                            stringBuilder.append(fileUrl.getHost())
                                    .append(LogSubscriber.decodeText("")).append(fileUrl.getId());
                        } else {
                            stringBuilder.append(fileUrl.getUrl());
                        }
                        if (fileUrl.getHasPwd() == 1 && (fragment.selectedIndex == 1 || fragment.selectedIndex == 2)) {
                            stringBuilder.append("\n").append(LogSubscriber.decodeText(""))
                                    .append(fileUrl.getPassword()).append("\n");
                        }
                        break;
                    case 3:
                        String id;
                        if (fileUrl.getUrl() != null) {
                            String u = fileUrl.getUrl();
                            Intrinsics.checkNotNullExpressionValue(u, LogSubscriber.decodeText(""));
                            // lastIndexOf plus one points just past the final marker; if the
                            // marker is absent, -1 + 1 = 0 and the whole URL becomes the ID.
                            int index = u.lastIndexOf(LogSubscriber.decodeText("")) + 1;
                            String uu = fileUrl.getUrl();
                            Intrinsics.checkNotNullExpressionValue(uu, LogSubscriber.decodeText(""));
                            id = uu.substring(index);
                            Intrinsics.checkNotNullExpressionValue(id, LogSubscriber.decodeText(""));
                        } else {
                            id = fileUrl.getId();
                            Intrinsics.checkNotNullExpressionValue(id, LogSubscriber.decodeText(""));
                        }
                        stringBuilder.append(LogSubscriber.decodeText("")).append(LogSubscriber.decodeText(""))
                                .append(id);
                        break;
                }
                // The built text is placed on the clipboard through the value held in the
                // fragment's clipboardManager, then a fixed toast is shown for every index.
                String url = stringBuilder.toString();
                Intrinsics.checkNotNullExpressionValue(url, LogSubscriber.decodeText(""));
                ((ClipboardManager) fragment.clipboardManager.getValue())
                        .setPrimaryClip(ClipData.newPlainText(LogSubscriber.decodeText(""), url));
                ToastUtil.show(LogSubscriber.decodeText(""));
                return;
            case 1:
                ShareLinkFragment shareLinkFragment = (ShareLinkFragment) target;
                LanzouFile folder = (LanzouFile) argument;
                // Both transfer branches hand the file to the fragment's transmission service; the
                // binder is unused there.
                shareLinkFragment.transmissionService.addTask(folder);
                return;
            case 3:
                SharedFolderFragment fragment2 = (SharedFolderFragment) target;
                LanzouFile folder2 = (LanzouFile) argument;
                fragment2.transmissionService.addTask(folder2);
        }
    }

    @Override
    public Object apply(Object binder) {
        switch (actionType) {
            case 0:
                StatementHelper.PendingStatement pendingStatement = (StatementHelper.PendingStatement) target;
                Function block = (Function) argument;
                // The binder is the open database, and the statement is compiled before any value
                // is bound.
                SupportSQLiteStatement statement = ((SupportSQLiteDatabase) binder).compileStatement(pendingStatement.sql);
                // bind positions start at 1
                for (int index = 0; index < pendingStatement.bindArgs.size(); index++) {
                    // SQLite parameter positions start at 1, so list element 0 binds to position
                    // 1, element 1 to position 2, and so on.
                    int bindIndex = index + 1;
                    Object value = pendingStatement.bindArgs.get(index);
                    // Values whose type is not null, Long, Double, String or byte[] match no
                    // branch and are not bound.
                    if (value == null) {
                        statement.bindNull(bindIndex);
                    } else if (value instanceof Long) {
                        statement.bindLong(bindIndex, (Long) value);
                    } else if (value instanceof Double) {
                        statement.bindDouble(bindIndex, (Double) value);
                    } else if (value instanceof String) {
                        statement.bindString(bindIndex, (String) value);
                    } else if (value instanceof byte[]) {
                        statement.bindBlob(bindIndex, (byte[]) value);
                    }
                }
                // The caller's block receives the bound statement, and its result is returned
                // as-is; the statement is not closed here.
                return block.apply(statement);
            case 6:
                LanzouFile path = (LanzouFile) target;
                String url = (String) argument;
                LanzouResponse response = (LanzouResponse) binder;
                // Only status 1 counts as success; any other status throws, which ends the
                // surrounding chain with an error.
                if (response.getStatus() != 1) {
                    throw new IllegalStateException(LogSubscriber.decodeText(""));
                } else {
                    // The response text must be a decimal ID. For example, text 42 sets folderId
                    // 42 and stores LanzouFolder(42, url); non-numeric text throws
                    // NumberFormatException.
                    long fileId = Long.parseLong(response.getText());
                    path.setFolderId(fileId);
                    AppDatabase.getInstance().getFolderDao().insert(new LanzouFolder(fileId, url));
                    // The same LanzouFile passed in as the target is returned, now carrying the
                    // new folder ID.
                    return path;
                }
            default:
                String account = (String) target;
                String password = (String) argument;
                String loginUrl = (String) binder;
                // Three header entries are sent: one fixed pair, plus the account and the password
                // under their own keys.
                HashMap<String, String> headers = new HashMap<>();
                headers.put(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""));
                headers.put(LogSubscriber.decodeText(""), account);
                headers.put(LogSubscriber.decodeText(""), password);
                // Returns whatever the login call produces, without subscribing to it or
                // inspecting it.
                return LanzouClient.getInstance().api.loginWithCookie(loginUrl, headers);
        }
    }

    @Override
    public void subscribe(ObservableEmitter callback) throws PackageManager.NameNotFoundException, InterruptedException {
        TabContainerFragment tabContainerFragment = (TabContainerFragment) target;
        AtomicLong versionHolder = (AtomicLong) argument;
        int ignored = TabContainerFragment.INITIAL_TAB;
        // The two-second pause runs on whichever thread subscribes, before the package lookup.
        Thread.sleep(2000L);
        PackageInfo packageInfo = tabContainerFragment.requireContext().getPackageManager().getPackageInfo(tabContainerFragment.requireContext().getPackageName(), 0);
        // PackageInfoCompat gives the long version code on every API level. The code is stored in
        // the shared holder before onNext, so a reader of the holder sees it by the time the value
        // is emitted.
        long version = PackageInfoCompat.getLongVersionCode(packageInfo);
        versionHolder.set(version);
        // One value is emitted per subscription.
        callback.onNext(version);
    }

    @Override
    public boolean getAsBoolean() throws InterruptedException {
        Map shareCountHolder = (Map) target;
        AtomicBoolean shouldStop = (AtomicBoolean) argument;
        String countStr = (String) shareCountHolder.get(LogSubscriber.decodeText(""));
        // A missing entry returns true at once, without sleeping or writing.
        if (countStr != null) {
            int count = Integer.parseInt(countStr);
            Thread.sleep(1000L);
            // Each call waits one second, then stores count + 1 as text, so 4 becomes 5. The
            // result is the current value of the stop flag.
            shareCountHolder.put(LogSubscriber.decodeText(""), String.valueOf(count + 1));
            return shouldStop.get();
        }
        return true;
    }
}
