/*
 * Fades the clear-text end icon by copying each animation frame's value into the icon's alpha.
 */
package com.google.android.material.textfield;

import android.animation.ValueAnimator;

public class ClearTextIconAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    public final ClearTextEndIconDelegate delegate;

    public ClearTextIconAlphaListener(ClearTextEndIconDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs an animator producing floats; an int or object animator would throw
        // ClassCastException.
        float alpha = (float) animation.getAnimatedValue();
        delegate.endIconView.setAlpha(alpha);
    }
}
