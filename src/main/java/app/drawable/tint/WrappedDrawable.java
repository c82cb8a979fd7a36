package app.drawable.tint;

import android.graphics.drawable.Drawable;

public interface WrappedDrawable {

    /**
     * Get the wrapped Drawable.
     */
    Drawable getWrappedDrawable();

    /**
     * Set the wrapped Drawable.
     */
    void setWrappedDrawable(Drawable wrappedDrawable);
}
