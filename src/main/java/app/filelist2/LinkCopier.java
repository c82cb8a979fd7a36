/*
 * Collects share text for files into a StringBuilder passed in by the caller. accept appends one
 * entry per LanzouFileUrl, in a format chosen by the fragment's selectedIndex, and run copies
 * everything gathered to the clipboard and shows a toast. run must come after the last accept. The
 * builder is never cleared here, so reusing it would repeat earlier entries.
 */
package app.filelist2;

import android.content.ClipData;
import android.content.ClipboardManager;

import com.yu.wrcloud.data.LanzouUrlResponse;

import kotlin.text.StringsKt;
import app.glide.LogSubscriber;
import app.util.ToastUtil;
import app.util.function.ThrowingRunnable;
import app.util.function.ThrowingConsumer;

public final class LinkCopier implements ThrowingRunnable, ThrowingConsumer {
    public final StringBuilder builder;
    public final FileActionFragment fragment;

    public LinkCopier(StringBuilder builder, FileActionFragment fragment) {
        this.builder = builder;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        StringBuilder builder = this.builder;
        FileActionFragment fragment = this.fragment;
        String content = builder.toString();
        ((ClipboardManager) fragment.clipboardManager.getValue()).setPrimaryClip(ClipData.newPlainText(LogSubscriber.decodeText(""), content));
        ToastUtil.show(LogSubscriber.decodeText(""));
    }

    @Override
    public void accept(Object o) {
        StringBuilder builder = this.builder;
        FileActionFragment fragment = this.fragment;
        LanzouUrlResponse.LanzouFileUrl fileUrl = (LanzouUrlResponse.LanzouFileUrl) o;
        // Index 3 yields a compact entry built from the url's tail, or from the id when there is
        // no url. Other indices yield a full link: index 2 adds a name line before it, and indices
        // 1 and 2 add password lines.
        int selectedIndex = fragment.selectedIndex;
        if (selectedIndex == 3) {
            String head;
            if (fileUrl.getUrl() != null) {
                String url = fileUrl.getUrl();
                // indexOf gives -1 when the marker is missing, so start becomes 0 and the whole
                // url is kept; otherwise the tail starts one character after the marker's first
                // occurrence.
                int start = StringsKt.indexOf(url, LogSubscriber.decodeText(""), 0, false) + 1;
                String fullUrl = fileUrl.getUrl();
                head = fullUrl.substring(start);
            } else {
                head = fileUrl.getId();
            }
            builder.append(LogSubscriber.decodeText(""));
            builder.append(LogSubscriber.decodeText(""));
            builder.append(head);
        } else {
            if (selectedIndex == 2) {
                builder.append(fileUrl.getName());
                builder.append("\n");
            }
            // Without a url, the link is assembled from the host and the id with a separator text
            // between them.
            if (fileUrl.getUrl() == null) {
                builder.append(fileUrl.getHost());
                builder.append(LogSubscriber.decodeText(""));
                builder.append(fileUrl.getId());
            } else {
                builder.append(fileUrl.getUrl());
            }
            if (fileUrl.getHasPwd() == 1) {
                int index = fragment.selectedIndex;
                if (index == 1 || index == 2) {
                    builder.append("\n");
                    builder.append(LogSubscriber.decodeText(""));
                    builder.append(fileUrl.getPassword());
                    builder.append("\n");
                }
            }
        }
        // Every entry ends here. With index 2 and a password, the result is the name, the link,
        // the password line and then a blank line.
        builder.append("\n");
    }
}
