package logging;

/** Error reporting switch, read by common.CrashHandler. */
public class ErrorLog {
    public static boolean enabled;
}
