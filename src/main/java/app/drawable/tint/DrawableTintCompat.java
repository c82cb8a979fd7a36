/*
 * Static tint helpers that forward straight to the Drawable tint methods, plus unwrap, which peels
 * one WrappedDrawable layer.
 */
package app.drawable.tint;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public final class DrawableTintCompat {

    /**
     * Returns the wrapped Drawable if this instance is a WrappedDrawable, or the original
     * drawable if it isn't.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Drawable> T unwrap(Drawable drawable) {
        // Only one layer is removed, so a wrapper around another wrapper returns the inner
        // wrapper.
        if (drawable instanceof WrappedDrawable) {
            return (T) ((WrappedDrawable) drawable).getWrappedDrawable();
        }
        // The cast to T is unchecked; a wrong T surfaces as a ClassCastException where the caller
        // assigns the result.
        return (T) drawable;
    }

    public static void setTint(Drawable drawable, int color) {
        drawable.setTint(color);
    }

    public static void setTintMode(Drawable drawable, PorterDuff.Mode tintMode) {
        drawable.setTintMode(tintMode);
    }

    public static void setTintList(Drawable drawable, ColorStateList colors) {
        drawable.setTintList(colors);
    }
}
