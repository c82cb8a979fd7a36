/*
 * Gives a view the outline of a Material chip by copying it from the chip's ChipDrawable each time
 * the framework asks for an outline.
 */
package app.chip.outline;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;

public class ChipOutlineProvider extends ViewOutlineProvider {
    public final Chip chip;

    public ChipOutlineProvider(Chip chip) {
        this.chip = chip;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void getOutline(View view, Outline outline) {
        ChipDrawable delegate = chip.chipDrawable;
        if (delegate != null) {
            delegate.getOutline(outline);
        } else {
            // With no drawable, a zero outline alpha keeps the view from casting a visible shadow.
            outline.setAlpha(0f);
        }
    }
}
