package app.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads an image into a view with Glide; the fallback resource shows while loading, on error and for a null model. */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static void load(ImageView view, Context context, Object model, int fallbackRes) {
        if (context == null) return;
        Glide.with(context).load(model).placeholder(fallbackRes).error(fallbackRes).fallback(fallbackRes).into(view);
    }
}
