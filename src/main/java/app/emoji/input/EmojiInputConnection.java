/*
 * Wraps an input method connection for a TextView so that deleting text next to the cursor removes
 * whole emoji spans rather than part of one. Both delete calls first hand the view's current
 * editable to the nested SurroundingDeleter. They forward to the wrapped connection only when the
 * deleter returns false. The constructor also has an initialized EmojiCompat write its attributes
 * into the EditorInfo extras.
 */
package app.emoji.input;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.TextView;

import androidx.emoji2.text.EmojiSpan;

public final class EmojiInputConnection extends InputConnectionWrapper {
    public final TextView textView;
    public final SurroundingDeleter deleter;

    public EmojiInputConnection(TextView textView, InputConnection ic, EditorInfo editorInfo) {
        // Passing false makes the wrapper immutable, so setTarget cannot swap the wrapped
        // connection later.
        super(ic, false);
        this.textView = textView;
        this.deleter = new SurroundingDeleter();
        if (androidx.emoji2.text.EmojiCompat.isConfigured()) {
            androidx.emoji2.text.EmojiCompat instance = androidx.emoji2.text.EmojiCompat.get();
            // Attributes are written only when EmojiCompat is configured and initialized and an
            // EditorInfo was given; the extras bundle is created first so there is one to write
            // into.
            if (instance.isInitialized() && editorInfo != null) {
                if (editorInfo.extras == null) {
                    editorInfo.extras = new Bundle();
                }
                instance.mHelper.updateEditorInfoAttrs(editorInfo);
            }
        }
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        Editable editable = textView.getEditableText();
        // Lengths here count UTF-16 chars, so the deleter is told not to walk by code points.
        return deleter.deleteSurrounding(this, editable, beforeLength, afterLength, false)
                || super.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override
    public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
        Editable editable = textView.getEditableText();
        return deleter.deleteSurrounding(this, editable, beforeLength, afterLength, true)
                || super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
    }

    public static class SurroundingDeleter {

        /**
         * Deletes around a collapsed cursor only when the range touches an EmojiSpan, widening the
         * range to cover each such span whole. Returns false and changes nothing on null content,
         * negative lengths, a missing or non-empty selection, a broken surrogate pair or no span
         * in range.
         */
        public boolean deleteSurrounding(InputConnection inputConnection, Editable content, int beforeLength, int afterLength, boolean inCodePoints) {
            if (content == null || beforeLength < 0 || afterLength < 0) {
                return false;
            }

            int selectionStart = Selection.getSelectionStart(content);
            int selectionEnd = Selection.getSelectionEnd(content);
            boolean selectionValid = !((selectionStart == -1) || (selectionEnd == -1));
            boolean noSelection = selectionValid && (selectionStart == selectionEnd);
            // Selection reports -1 when there is no cursor; both that case and a selection with
            // start != end are handed back to the caller.
            if (!selectionValid || !noSelection) {
                return false;
            }

            int deleteStart;
            int deleteEnd;

            if (inCodePoints) {
                deleteStart = getPreviousCursorPosition(content, selectionStart, beforeLength);
                deleteEnd = getNextCursorPosition(content, selectionEnd, afterLength);
                // -1 means the cursor was out of range or a surrogate pair would be split.
                if ((deleteStart == -1) || (deleteEnd == -1)) {
                    return false;
                }
            } else {
                // Char lengths are clamped to the text: cursor 3 with beforeLength 5 gives start
                // 0, and afterLength 20 in a 10-char text gives end 10.
                deleteStart = Math.max(selectionStart - beforeLength, /* start= */ 0);
                deleteEnd = Math.min(selectionEnd + afterLength, content.length());
            }

            EmojiSpan[] spans =
                    content.getSpans(deleteStart, deleteEnd, EmojiSpan.class);
            if ((spans != null) && (spans.length > 0)) {
                int newStart = deleteStart;
                int newEnd = deleteEnd;
                // Each span overlapping the range pulls the bounds outward: cursor 6 with
                // beforeLength 1 gives 5..6, and an emoji spanning 4..6 widens this to 4..6 so
                // both of its chars go.
                for (EmojiSpan span : spans) {
                    int start = content.getSpanStart(span);
                    int end = content.getSpanEnd(span);
                    newStart = Math.min(start, newStart);
                    newEnd = Math.max(end, newEnd);
                }
                newStart = Math.max(newStart, 0);
                newEnd = Math.min(newEnd, content.length());

                // The delete runs inside a batch edit so the editor sees one grouped change.
                inputConnection.beginBatchEdit();
                content.delete(newStart, newEnd);
                inputConnection.endBatchEdit();
                return true;
            }
            return false;
        }

        /**
         * Returns the offset the given number of code points before the given offset, clamped
         * to 0 when the start of the text is reached.
         *
         * @param text The text to examine
         * @param offset The start offset
         * @param codePoints The number of code points
         * @return The offset for the new position, or -1 if the offset is out of range or a
         *         surrogate pair is broken.
         */
        private static int getPreviousCursorPosition(CharSequence text, int offset, int codePoints) {
            final int length = text.length();
            if ((offset < 0) || (length < offset)) return -1;
            if (codePoints < 0) return -1;

            int remaining = codePoints;
            // True after a low surrogate, meaning the next char read backward must be its high
            // surrogate.
            boolean lastCombined = false;
            while (true) {
                if (remaining == 0) break;
                offset--;
                // Hitting the start with a pending low surrogate means a split pair; otherwise the
                // result is clamped to 0.
                if (offset < 0) {
                    if (lastCombined) {
                        return -1;
                    } else {
                        offset = 0;
                        break;
                    }
                }

                final char c = text.charAt(offset);
                if (lastCombined) {
                    lastCombined = false;
                    if (!Character.isHighSurrogate(c)) {
                        return -1;
                    } else {
                        remaining--;
                    }
                } else {
                    if (!Character.isSurrogate(c)) {
                        remaining--;
                    } else {
                        if (Character.isHighSurrogate(c)) {
                            // A high surrogate met without a low one just after it means the
                            // cursor sat inside a pair or the pair is incomplete.
                            return -1;
                        } else {
                            lastCombined = true;
                        }
                    }
                }
            }

            // Example: text "a" followed by one surrogate pair, offset 3, one code point: index 2
            // is the low char and index 1 the high char, so 1 is returned.
            return offset;
        }

        /**
         * Returns the offset the given number of code points after the given offset, clamped
         * to the text length when the end of the text is reached.
         *
         * @param text The text to examine
         * @param offset The start offset
         * @param codePoints The number of code points
         * @return The offset for the new position, or -1 if the offset is out of range or a
         *         surrogate pair is broken.
         */
        private static int getNextCursorPosition(CharSequence text, int offset, int codePoints) {
            final int length = text.length();
            if ((offset < 0) || (length < offset)) return -1;
            if (codePoints < 0) return -1;

            int remaining = codePoints;
            // True after a high surrogate, meaning the next char must be its low surrogate;
            // reaching the end in that state returns -1.
            boolean lastCombined = false;
            while (true) {
                if (remaining == 0) {
                    break;
                }

                if (offset >= length) {
                    if (lastCombined) {
                        return -1;
                    } else {
                        offset = length;
                        break;
                    }
                }

                final char c = text.charAt(offset);
                if (lastCombined) {
                    lastCombined = false;
                    if (!Character.isLowSurrogate(c)) {
                        return -1;
                    } else {
                        remaining--;
                        offset++;
                    }
                } else {
                    if (!Character.isSurrogate(c)) {
                        remaining--;
                        offset++;
                    } else {
                        if (Character.isLowSurrogate(c)) {
                            // A low surrogate read first belongs to a pair that starts before the
                            // cursor, so the cursor is inside it.
                            return -1;
                        } else {
                            offset++;
                            lastCombined = true;
                        }
                    }
                }
            }

            // Example: a surrogate pair then "b", offset 0, one code point: the high char moves to
            // 1 and the low char to 2, so 2 is returned. Zero code points returns the offset
            // unchanged.
            return offset;
        }
    }
}
