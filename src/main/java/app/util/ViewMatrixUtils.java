/*
 * Builds into the caller's matrix, on top of what it already holds, the transform from a view's
 * local coordinates to an ancestor's. It recurses upward first, so each parent's scroll, offset
 * and own transform are pre-applied from the top down.
 */
package app.util;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewParent;

public class ViewMatrixUtils {
    public static final ThreadLocal<Matrix> matrixCache = new ThreadLocal<>();
    public static final ThreadLocal<RectF> rectCache = new ThreadLocal<>();

    public static void accumulateMatrix(final ViewParent ancestor, final View view, final Matrix matrix) {
        final ViewParent parent = view.getParent();
        // Recursion stops below the ancestor, so the ancestor's own scroll is not subtracted.
        if (parent instanceof View && (parent != ancestor)) {
            final View vp = (View) parent;
            accumulateMatrix(ancestor, vp, matrix);
            matrix.preTranslate(-vp.getScrollX(), -vp.getScrollY());
        }

        matrix.preTranslate(view.getLeft(), view.getTop());

        if (!view.getMatrix().isIdentity()) {
            matrix.preConcat(view.getMatrix());
        }
    }
}
