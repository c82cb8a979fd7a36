/*
 * Two RxJava callbacks built around one path string. accept checks that the map it gets holds a
 * required key, splits the path at the last marker and writes both halves into that map. subscribe
 * fetches a page with jsoup, sends the path as a header, confirms where the request ended up, and
 * emits one UserHeaderItem read from the page.
 */
package app.transfer;

import com.yu.wrcloud.data.item.UserHeaderItem;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.Map;

import app.glide.LogSubscriber;

public final class UserInfoTask implements Consumer<Map<String, String>>, ObservableOnSubscribe<UserHeaderItem> {
    public final String path;

    public UserInfoTask(String path) {
        this.path = path;
    }

    @Override
    public void accept(Map<String, String> extra) {
        String url = path;

        String value = extra.get(LogSubscriber.decodeText(""));
        if (value == null) throw new IllegalStateException(LogSubscriber.decodeText(""));

        // The +1 keeps the marker in the prefix: with the marker at index 10, the suffix starts at
        // 11 and the prefix is characters 0 to 10. With no marker, index is 0, the whole path is
        // the suffix and the prefix is empty.
        int index = url.lastIndexOf(LogSubscriber.decodeText("")) + 1;
        extra.put(LogSubscriber.decodeText(""), url.substring(index));

        String prefix = url.substring(0, index);
        extra.put(LogSubscriber.decodeText(""), prefix);
    }

    @Override
    public void subscribe(ObservableEmitter<UserHeaderItem> emitter) throws Throwable {
        String url = path;

        org.jsoup.Connection connection = org.jsoup.Jsoup.connect(LogSubscriber.decodeText(""));
        String key = LogSubscriber.decodeText("");
        String value = url;
        connection.header(key, value);
        org.jsoup.nodes.Document tempDoc = connection.get();
        // location() is the final URL after redirects, so a redirect anywhere else makes this
        // check throw.
        String tempTitle = tempDoc.location();
        if (!LogSubscriber.decodeText("").equals(tempTitle)) {
            throw new IllegalStateException(LogSubscriber.decodeText(""));
        }

        org.jsoup.nodes.Element element = tempDoc.selectFirst(LogSubscriber.decodeText(""));
        String title = element.text();

        org.jsoup.nodes.Element numberElement = element.selectFirst(LogSubscriber.decodeText(""));
        String numberText = numberElement.ownText();

        // the second entry holds the file count, the first the download count
        ArrayList info = tempDoc.select(LogSubscriber.decodeText(""));
        // Fewer than two matches throws IndexOutOfBoundsException, and non-numeric text makes
        // parseInt throw NumberFormatException; either one ends the stream with an error.
        int fileCount = Integer.parseInt(((org.jsoup.nodes.Element) info.get(1)).ownText());
        int downloadCount = Integer.parseInt(((org.jsoup.nodes.Element) info.get(0)).ownText());

        UserHeaderItem fileItem = new UserHeaderItem();
        fileItem.setUsername(title);
        fileItem.setNumber(numberText);
        fileItem.setFileCount(fileCount);
        fileItem.setDownloadCount(downloadCount);
        emitter.onNext(fileItem);
        emitter.onComplete();
    }
}
