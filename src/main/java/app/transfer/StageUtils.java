/*
 * Static helpers: one decodes and compiles a regular expression, the other names a numbered stage.
 */
package app.transfer;

import java.util.regex.Pattern;

import app.glide.LogSubscriber;

public final class StageUtils {
    public static Pattern compileChecked(String pattern, String expected) {
        // An invalid decoded pattern makes Pattern.compile throw PatternSyntaxException.
        Pattern compiled = Pattern.compile(LogSubscriber.decodeText(pattern));
        return compiled;
    }

    public static String stageName(int msg) {
        if (msg == 1) {
            return "INITIALIZE";
        }
        if (msg == 2) {
            return "RESOURCE_CACHE";
        }
        if (msg == 3) {
            return "DATA_CACHE";
        }
        if (msg == 4) {
            return "SOURCE";
        }
        if (msg == 5) {
            return "ENCODE";
        }
        if (msg == 6) {
            return "FINISHED";
        }
        // Numbers outside 1 to 6 give the four-letter string null, not a null reference.
        return "null";
    }
}
