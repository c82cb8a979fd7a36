/*
 * Sets static ready and flag values when the class loads. In onCreate it publishes the application
 * context, makes the CrashHandler singleton the default handler for uncaught exceptions, reads a
 * saved boolean from private SharedPreferences into isSavedFlagOn, and turns error logging on or
 * off according to AppSettings.
 */
package com.yu.wrcloud;

import common.CrashHandler;
import app.glide.LogSubscriber;

import config.AppSettings;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class WrApplication extends Application {

    /**
     * Assigned in onCreate, so any static code that reads it before the Application is created
     * sees null.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    public static boolean isAppReady;
    public static boolean isSavedFlagOn;

    static {
        LogSubscriber.decodeText("");
        LogSubscriber.decodeText("");
        LogSubscriber.decodeText("");
        LogSubscriber.decodeText("");
        LogSubscriber.decodeText("");
        LogSubscriber.decodeText("");
        LogSubscriber.decodeText("");
        LogSubscriber.decodeText("");
        isAppReady = true;
        isSavedFlagOn = false;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = this;

        /* start: 初始化异常处理器 */
        if (CrashHandler.instance == null) {
            CrashHandler.instance = new CrashHandler();
        }
        CrashHandler crashHandler = CrashHandler.instance;
        kotlin.jvm.internal.Intrinsics.checkNotNull(crashHandler);
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Kotlin's checkNotNull throws NullPointerException if no default handler was installed
        // before this point, which stops startup.
        kotlin.jvm.internal.Intrinsics.checkNotNull(defaultHandler);
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        /* end: 初始化异常处理器 */

        SharedPreferences preferences = getSharedPreferences(LogSubscriber.decodeText(""), MODE_PRIVATE);
        // Falls back to false when the key has never been stored.
        isSavedFlagOn = preferences.getBoolean(LogSubscriber.decodeText(""), false);
        logging.ErrorLog.enabled = AppSettings.reportErrors;
    }
}
