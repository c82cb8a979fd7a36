package util;

/** Appends a field value, a closing mark and the next field's label to a toString builder. */
public final class StringBuilders {
    private StringBuilders() {
    }

    public static StringBuilder appendField(StringBuilder sb, String value, char mark, String next) {
        return sb.append(value).append(mark).append(next);
    }
}
