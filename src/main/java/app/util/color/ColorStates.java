/*
 * Helpers for ripple colors built from ColorStateLists. A ripple list takes the pressed colors of
 * a source list with their alpha doubled, using one entry for selected views and one for all
 * others. Null inputs become transparent instead of throwing.
 */
package app.util.color;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.util.StateSet;

public class ColorStates {

    public static final int[] STATE_PRESSED = {android.R.attr.state_pressed};
    public static final int[] STATE_SELECTED_PRESSED = {
            android.R.attr.state_selected, android.R.attr.state_pressed
    };
    public static final int[] STATE_SELECTED = {android.R.attr.state_selected};
    public static final int[] STATE_ENABLED_PRESSED = {
            android.R.attr.state_enabled, android.R.attr.state_pressed
    };
    public static final String TAG = ColorStates.class.getSimpleName();

    /**
     * True only when state_enabled and at least one of focused, pressed or hovered appear in the
     * array. Other states are ignored, and an empty array gives false.
     */
    public static boolean isEnabledAndActive(int[] sa) {
        boolean enabledState = false;
        boolean activeState = false;
        for (int state : sa) {
            if (state == android.R.attr.state_enabled) {
                enabledState = true;
            } else if (state == android.R.attr.state_focused
                    || state == android.R.attr.state_pressed
                    || state == android.R.attr.state_hovered) {
                activeState = true;
            }
        }
        return enabledState && activeState;
    }

    /**
     * Entries are matched in order, so STATE_SELECTED must come before StateSet.NOTHING, which
     * matches every state.
     */
    public static ColorStateList createRippleColorStateList(ColorStateList csl) {
        // ColorStateList which will be used for the ripple color.
        return new ColorStateList(
                new int[][]{
                        STATE_SELECTED,
                        StateSet.NOTHING
                },
                new int[]{
                        getRippleColorForState(csl, STATE_SELECTED_PRESSED),
                        getRippleColorForState(csl, STATE_PRESSED)
                });
    }


    /**
     * Returns the input unchanged, or a fully transparent list for null. On API 27 and below it
     * only logs when the default color is transparent but the enabled-pressed color is not.
     */
    public static ColorStateList sanitizeColorStateList(ColorStateList color) {
        if (color != null) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1
                    && Color.alpha(color.getDefaultColor()) == 0
                    && Color.alpha(color.getColorForState(STATE_ENABLED_PRESSED, Color.TRANSPARENT)) != 0) {
                Log.w(
                        TAG,
                        "Use a non-transparent color for the default color as it will be used to finish ripple animations.");
            }
            return color;
        }
        return ColorStateList.valueOf(Color.TRANSPARENT);
    }

    public static int getRippleColorForState(
            ColorStateList colorStateList, int[] state) {
        // A state with no match falls back to the list's default color, and a null list gives
        // transparent.
        int rippleColor = colorStateList != null ? colorStateList.getColorForState(state,
                colorStateList.getDefaultColor()) : Color.TRANSPARENT;
        // Alpha is doubled and capped at 255: alpha 64 becomes 128, alpha 200 becomes 255, and a
        // transparent color stays at 0.
        return androidx.core.graphics.ColorUtils.setAlphaComponent(rippleColor, Math.min(
                2 * Color.alpha(rippleColor), 255));
    }
}
