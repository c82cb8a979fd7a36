/*
 * Scales the clear-text end icon by each animation frame's value, on both axes alike, so it grows
 * and shrinks without stretching.
 */
package com.google.android.material.textfield;

import android.animation.ValueAnimator;

public class ClearTextIconScaleListener implements ValueAnimator.AnimatorUpdateListener {
    public final ClearTextEndIconDelegate delegate;

    public ClearTextIconScaleListener(ClearTextEndIconDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // As with the alpha listener, the animator must produce floats or this cast fails.
        float scaleValue = (float) animation.getAnimatedValue();
        delegate.endIconView.setScaleX(scaleValue);
        delegate.endIconView.setScaleY(scaleValue);
    }
}
