/*
 * Joins two strings into a fresh StringBuilder, so callers can keep appending.
 */
package android.support.v4.media;

public final class StringConcat {
    public static StringBuilder concat(String startString, String secondString) {
        return new StringBuilder().append(startString).append(secondString);
    }
}
