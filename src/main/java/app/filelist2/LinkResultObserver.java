/*
 * Handles the result of a shared-link lookup, which arrives as a map of strings, and turns it into
 * a bottom dialog. onNext matches one map entry against a pattern. On a match it builds a
 * LanzouFile and parses time and size out of its description, then hands the file and the map to
 * FileActionClickListener in mode 1. Without a match it hands only the map to
 * MultiActionClickListener in mode 2. onError logs and toasts the message, and onComplete
 * re-enables the owning fragment's confirm button and hides its progress indicator.
 */
package app.filelist2;

import android.util.Log;
import android.view.View;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import app.files.FileUtils;
import app.filelist.MultiActionClickListener;
import app.glide.LogSubscriber;
import app.time.TimeFormatter;
import app.tabs.fragment.BottomActionDialog;
import app.transfer.LanzouClient;
import app.util.ToastUtil;
import com.yu.wrcloud.data.LanzouFile;

import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkResultObserver implements Observer {
    /**
     * Owning fragment; its context builds the dialogs, and onComplete resets its confirm button
     * and progress indicator.
     */
    public final ShareLinkFragment fragment;

    public LinkResultObserver(ShareLinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Object value) {
        // Unchecked cast, so every emitted value must be a Map of String to String or this throws
        // ClassCastException.
        Map<String, String> info = (Map<String, String>) value;
        String host = LanzouClient.HOST;
        // Pattern.matcher throws NullPointerException if the looked-up entry is absent, so the map
        // must always contain that key.
        Matcher m = Pattern.compile(LogSubscriber.decodeText("")).matcher(info.get(LogSubscriber.decodeText("")));
        if (m.find()) {
            LanzouFile file = new LanzouFile();
            file.setParentId(0L);
            file.setDescribe(info.get(LogSubscriber.decodeText("")));
            file.setArg(info.get(LogSubscriber.decodeText("")));
            file.setName(info.get(LogSubscriber.decodeText("")));
            String folderId = info.get(LogSubscriber.decodeText(""));
            // A missing folder id fails here with NullPointerException rather than inside
            // parseLong, which would throw NumberFormatException for non-numeric text.
            Objects.requireNonNull(folderId);
            file.setFolderId(Long.parseLong(folderId));
            // Group 2 of the first pattern is the extension and group 1 the base name; the full
            // name joins them with a separator string.
            file.setExtension(m.group(2));
            file.setNameAll(m.group(1) + LogSubscriber.decodeText("") + file.getExtension());
            Pattern pattern = Pattern.compile(LogSubscriber.decodeText(""));
            file.setFileIcon(FileUtils.getFileIconRes(file.getExtension()));
            m = pattern.matcher(file.getDescribe());
            // find(0) resets the matcher and searches the description from its start; with no
            // match, time, length and size are left unset.
            Matcher match = m.find(0) ? m : null;
            if (match != null) {
                // Group 1 is read as seconds and scaled to milliseconds before formatting, e.g. 90
                // becomes 90000.
                file.setTime(TimeFormatter.format(Long.parseLong(match.group(1)) * 1000));
                String length = match.group(2);
                // Group 2 may not participate in the match, so length and size are set only when
                // it captured text.
                if (length != null) {
                    file.setLength(Long.parseLong(length));
                    file.setSize(FileUtils.formatFileSize(Long.parseLong(length)));
                }
            }
            // requireContext throws IllegalStateException if the fragment is detached when the
            // result arrives.
            BottomActionDialog dialog = new BottomActionDialog(fragment.requireContext());
            dialog.titleText = file.getNameAll();
            dialog.contentText = LogSubscriber.decodeText("")
                    + file.getSize() + LogSubscriber.decodeText("") + file.getDescribe() + LogSubscriber.decodeText("");
            // One increment per configured button: the first, which has no listener, and the
            // third, which acts on the parsed file.
            dialog.buttonCount++;
            dialog.firstButtonText = LogSubscriber.decodeText("");
            dialog.firstButtonListener = null;
            dialog.buttonCount++;
            dialog.thirdButtonText = LogSubscriber.decodeText("");
            dialog.thirdButtonListener = new FileActionClickListener(this, file, info, 1);
            dialog.show();
        } else {
            BottomActionDialog dialog = new BottomActionDialog(fragment.requireContext());
            dialog.titleText = info.get(LogSubscriber.decodeText(""));
            dialog.contentText = LogSubscriber.decodeText("") + info.get(LogSubscriber.decodeText(""));
            dialog.buttonCount++;
            dialog.firstButtonText = LogSubscriber.decodeText("");
            dialog.firstButtonListener = null;
            dialog.buttonCount++;
            dialog.thirdButtonText = LogSubscriber.decodeText("");
            // Mode 2 receives only the raw map, because no file could be built from it.
            dialog.thirdButtonListener = new MultiActionClickListener(this, info, 2);
            dialog.show();
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.e(LogSubscriber.decodeText(""), e.getMessage());
        ToastUtil.show(e.getMessage() + LogSubscriber.decodeText(""));
    }

    @Override
    public void onComplete() {
        // Restores the screen for another request once the stream completes.
        fragment.confirmButton.setEnabled(true);
        fragment.progressIndicator.setVisibility(View.INVISIBLE);
    }
}
