/*
 * Maps input in [0, 1] onto evenly spaced samples, returning 0 or 1 outside that range and
 * blending the two neighbouring samples with Interpolation.lerp.
 */
package app.animation.lookup;

import app.math.Interpolation;

import android.view.animation.Interpolator;

public abstract class LookupInterpolator implements Interpolator {
    public final float[] values;
    public final float step;

    public LookupInterpolator(float[] values) {
        this.values = values;
        step = 1f / (values.length - 1);
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1f) return 1f;
        if (input <= 0f) return 0f;

        // Capped at length - 2 so position + 1 stays valid; with 5 values and input 0.6, position
        // is 2, diff 0.1 and the fraction 0.4.
        final int position = Math.min((int) (input * (values.length - 1)), values.length - 2);
        final float quantized = position * step;
        final float diff = input - quantized;

        return Interpolation.lerp(values[position + 1], values[position], diff / step, values[position]);
    }
}
