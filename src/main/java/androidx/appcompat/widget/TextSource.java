/*
 * Declares a single method for objects that supply their current text.
 */
package androidx.appcompat.widget;

public interface TextSource {
    CharSequence getText();
}
