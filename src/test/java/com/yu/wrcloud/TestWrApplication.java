package com.yu.wrcloud;

/**
 * The application Robolectric starts (robolectric.properties). On a device the platform installs a default
 * uncaught-exception handler before any app starts, and WrApplication.onCreate requires one; a test JVM has none, so
 * one stands in while WrApplication starts, and the JVM's own (none) is put back afterwards, so that an error on a
 * background thread fails a test instead of ending the test JVM through CrashHandler.
 */
public class TestWrApplication extends WrApplication {
    @Override
    public void onCreate() {
        Thread.UncaughtExceptionHandler jvm = Thread.getDefaultUncaughtExceptionHandler();
        if (jvm == null) Thread.setDefaultUncaughtExceptionHandler((thread, error) -> { });
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler(jvm);
    }
}
