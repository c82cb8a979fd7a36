package util;

/** The same append as {@link StringBuilders#appendField}, under the name data.download.Thread uses. */
public final class StringAppender {
    private StringAppender() {
    }

    public static StringBuilder append(StringBuilder sb, String value, char mark, String next) {
        return StringBuilders.appendField(sb, value, mark, next);
    }
}
