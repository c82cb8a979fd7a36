/*
 * Supplies the Editable objects a text view edits. Once the constructor has found the hidden
 * DynamicLayout$ChangeWatcher class, new editables are emoji2 SpannableBuilder instances built
 * with that class; otherwise the framework default is returned.
 */
package app.emoji.input;

import android.annotation.SuppressLint;
import android.text.Editable;

import androidx.emoji2.text.SpannableBuilder;

public final class EditableFactory extends Editable.Factory {
    public static volatile Editable.Factory instance;
    public static final Object lock = new Object();
    public static Class<?> changeWatcherClass;

    @SuppressLint("PrivateApi")
    public EditableFactory() {
        try {
            // Hidden framework class, so it is looked up by name
            changeWatcherClass = Class.forName("android.text.DynamicLayout$ChangeWatcher", false, EditableFactory.class.getClassLoader());
        } catch (Throwable ignore) {
        }
    }

    @Override
    public Editable newEditable(CharSequence source) {
        // The field is static and stays null if the lookup threw, so that case falls back to the
        // framework editable.
        if (changeWatcherClass != null) {
            return new SpannableBuilder(changeWatcherClass, source);
        }
        return super.newEditable(source);
    }
}
