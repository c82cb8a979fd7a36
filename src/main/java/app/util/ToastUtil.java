package app.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.yu.wrcloud.WrApplication;

public class ToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Shows a short toast through the application context, on the main thread, from any thread. */
    public static void show(CharSequence text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(WrApplication.appContext, text, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(() -> show(text));
        }
    }
}
