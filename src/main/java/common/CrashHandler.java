/*
 * The crash screen is shown whenever error logging is on, or when no earlier handler existed.
 * Otherwise the earlier handler gets the exception untouched.
 */
package common;

import android.content.Intent;
import android.os.Process;
import android.util.Log;

import com.yu.wrcloud.WrApplication;

import app.glide.LogSubscriber;
import logging.ErrorLog;

/** Uncaught-exception handler: shows CrashActivity with the stack text, or hands on to the previous handler. */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static CrashHandler instance;

    /**
     * Read when this handler is constructed, so it holds whatever default handler was set at that
     * moment.
     */
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (!ErrorLog.enabled && previous != null) {
            previous.uncaughtException(thread, throwable);
            return;
        }
        // NEW_TASK is required to start an activity from the application context, and CLEAR_TASK
        // drops the task that crashed.
        Intent intent = new Intent().setClassName(WrApplication.appContext, "com.yu.wrcloud.ui.activity.CrashActivity")
                .putExtra(LogSubscriber.decodeText(""), Log.getStackTraceString(throwable))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        WrApplication.appContext.startActivity(intent);
        // The process then ends itself so the failed state stops running; System.exit ends the VM
        // with status 10.
        Process.killProcess(Process.myPid());
        System.exit(10);
    }
}
