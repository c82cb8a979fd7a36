package factory;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.yu.wrcloud.WrApplication;

/** Prompts posted to the main thread by the transfer service. */
public class Notify {
    /** Opens the system screen where the user allows this app to install unknown apps. */
    public static final Runnable REQUEST_PERMISSION = () -> {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        WrApplication.appContext.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + WrApplication.appContext.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    };
}
