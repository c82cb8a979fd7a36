package exit;

import android.app.ActivityManager;
import android.content.Context;

import com.yu.wrcloud.WrApplication;

/** Ends the app from the main screen's second back press. */
public class ExitController {
    /** Finishes and removes every task of the app. */
    public static void exitApp() {
        ActivityManager manager = (ActivityManager) WrApplication.appContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.AppTask task : manager.getAppTasks()) task.finishAndRemoveTask();
    }
}
