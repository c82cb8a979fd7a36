package app.files;

import android.content.Context;
import android.content.res.Resources;

import app.glide.LogSubscriber;

public class DimenUtils {

    /** Looks up a dimension resource by name and returns its size in pixels. */
    public static int getNamedDimensionPx(Context context) {
        Resources resources = context.getResources();
        return resources.getDimensionPixelSize(resources.getIdentifier(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""), LogSubscriber.decodeText("")));
    }

    public static int dpToPx(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5);
    }
}
