/*
 * Runs one of two actions picked by kind. Kind 0 executes the stored text as SQL on the
 * SupportSQLiteDatabase passed in and returns null. Any other kind treats the argument as a URL:
 * it fetches and parses the page with jsoup, pulls strings out of it by CSS class lookups and
 * regular expressions, and returns them in a HashMap. When the stored value is not empty, it is
 * added as one more entry. If a required piece is missing, it throws IllegalStateException, and
 * network failures surface as IOException.
 */
package app.cloud.task;

import app.glide.LogSubscriber;
import app.transfer.LanzouClient;
import app.util.function.ThrowingFunction;

import androidx.sqlite.db.SupportSQLiteDatabase;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ResultMapper implements ThrowingFunction {
    /**
     * Any value other than 0 selects the page-fetching branch.
     */
    public final int kind;
    /**
     * Holds SQL for kind 0; for the other branch it is an optional extra map entry, where the
     * empty string means none.
     */
    public final String value;

    public ResultMapper(final String value, final int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object apply(final Object o) throws java.io.IOException {
        final int kind = this.kind;
        Element firstSelected = null;
        Element container = null;
        switch (kind) {
            case 0: {
                // Hands the stored text to the given receiver
                ((SupportSQLiteDatabase)o).execSQL(this.value);
                // execSQL yields nothing, so this branch always returns null.
                return null;
            }
            default: {
                // Fetches the page at the given address and collects the values found in it
                String value = this.value;
                final String s = (String)o;
                // Normalising "" to null makes the check before the return skip the extra entry.
                if ("".equals(value)) {
                    value = null;
                }
                final Connection connection = Jsoup.connect(s);
                final String decodeText = LogSubscriber.decodeText("");
                final String directKey = LanzouClient.directKey;
                // Each request carries this one header, whose value comes from the shared
                // LanzouClient.directKey field.
                connection.header(decodeText, directKey);
                // jsoup throws IOException here on connection failure or a non-success HTTP
                // status, so no map is built.
                final Document page = connection.get();
                // The regexes below run on jsoup's re-serialised markup, not the raw response
                // bytes.
                final String pageSource = page.html();
                final HashMap hashMap = new HashMap();
                final String key = LogSubscriber.decodeText("");
                hashMap.put(key, page.title());
                final ArrayList candidates = page.getElementsByClass(LogSubscriber.decodeText(""));
                // The first element of the primary class is preferred; the second class lookup is
                // only a fallback.
                if (!candidates.isEmpty()) {
                    container = (Element)candidates.get(0);
                }
                else {
                    final ArrayList fallbackCandidates = page.getElementsByClass(LogSubscriber.decodeText(""));
                    if (!fallbackCandidates.isEmpty()) {
                        container = (Element)fallbackCandidates.get(0);
                    }
                }
                // A container is required even though the attribute lookup inside it is optional.
                if (container == null) {
                    throw new IllegalStateException(LogSubscriber.decodeText(""));
                }
                final Node attributeNode = container.selectFirst(LogSubscriber.decodeText(""));
                // A missing node or a failed match simply leaves that key out of the map.
                if (attributeNode != null) {
                    final Matcher matcher = Pattern.compile(LogSubscriber.decodeText("")).matcher(attributeNode.attr(LogSubscriber.decodeText("")));
                    if (matcher.find()) {
                        hashMap.put(LogSubscriber.decodeText(""), matcher.group(1));
                    }
                }
                final String query = LogSubscriber.decodeText("");
                final ArrayList selected = page.getElementsByClass(query);
                if (selected.size() > 0) {
                    firstSelected = (Element)selected.get(0);
                }
                // Optional, like the attribute: when there is no element or child, there is no
                // entry.
                if (firstSelected != null) {
                    final Element selectedChild = firstSelected.selectFirst(LogSubscriber.decodeText(""));
                    if (selectedChild != null) {
                        final String text = selectedChild.text();
                        hashMap.put(LogSubscriber.decodeText(""), text);
                    }
                }
                final Matcher matcher2 = Pattern.compile(LogSubscriber.decodeText("")).matcher(pageSource);
                final Matcher matcher3 = Pattern.compile(LogSubscriber.decodeText("")).matcher(pageSource);
                // Both patterns must match, and each needs at least two capture groups for the
                // reads below.
                if (!matcher2.find() || !matcher3.find()) {
                    throw new IllegalStateException(LogSubscriber.decodeText(""));
                }
                final String group = matcher2.group(1);
                final String group2 = matcher2.group(2);
                final String group3 = matcher3.group(1);
                final String group4 = matcher3.group(2);
                // Both captured groups from the second pattern are inserted as-is, so any
                // characters in them act as pattern syntax in this third pattern.
                final Matcher matcher4 = Pattern.compile(LogSubscriber.decodeText("") + group3 + LogSubscriber.decodeText("") + group4 + LogSubscriber.decodeText("")).matcher(pageSource);
                if (!matcher4.find()) {
                    throw new IllegalStateException(LogSubscriber.decodeText(""));
                }
                // HashMap keeps only the last put for a key, so if decoded keys ever repeat, later
                // entries replace earlier ones.
                hashMap.put(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""));
                hashMap.put(LogSubscriber.decodeText(""), group);
                hashMap.put(LogSubscriber.decodeText(""), group2);
                hashMap.put(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""));
                hashMap.put(LogSubscriber.decodeText(""), matcher4.group(1));
                hashMap.put(LogSubscriber.decodeText(""), matcher4.group(2));
                hashMap.put(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""));
                hashMap.put(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""));
                // Added last, so it overrides any earlier entry with the same key.
                if (value != null) {
                    hashMap.put(LogSubscriber.decodeText(""), value);
                }
                return hashMap;
            }
        }
    }
}
