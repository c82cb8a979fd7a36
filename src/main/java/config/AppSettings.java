package config;

/** App-wide settings. */
public class AppSettings {
    /** Whether an uncaught error is shown on the crash screen (see common.CrashHandler). */
    public static boolean reportErrors = true;
}
