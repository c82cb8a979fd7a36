package text;

/** The same append as {@link util.StringBuilders#appendField}, under the name data.LanzouFile uses. */
public final class StringBuilders {
    private StringBuilders() {
    }

    public static StringBuilder appendWithSuffix(StringBuilder sb, String value, char mark, String next) {
        return util.StringBuilders.appendField(sb, value, mark, next);
    }
}
