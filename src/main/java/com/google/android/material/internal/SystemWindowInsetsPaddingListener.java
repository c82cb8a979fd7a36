/*
 * Adds system window insets to a view's relative padding on the chosen sides, applies that
 * padding, then hands on to an optional delegate. Physical left and right insets are mapped to
 * start and end by the view's layout direction. Top padding is never changed.
 */
package com.google.android.material.internal;

import android.view.View;

import viewsupport.ViewSupport;
import viewsupport.WindowInsetsData;

public final class SystemWindowInsetsPaddingListener implements ViewUtils.OnApplyWindowInsetsListener {

    public final boolean applyBottomInset;
    public final boolean applyLeftInset;
    public final boolean applyRightInset;
    public final ViewUtils.OnApplyWindowInsetsListener delegate;

    public SystemWindowInsetsPaddingListener(boolean applyBottomInset, boolean applyLeftInset, boolean applyRightInset, ViewUtils.OnApplyWindowInsetsListener delegate) {
        this.applyBottomInset = applyBottomInset;
        this.applyLeftInset = applyLeftInset;
        this.applyRightInset = applyRightInset;
        this.delegate = delegate;
    }

    @Override
    public WindowInsetsData onApplyWindowInsets(View view, WindowInsetsData insets, ViewUtils.RelativePadding paddingState) {
        // paddingState is changed in place, so the delegate later gets the same object with these
        // insets already added.
        if (applyBottomInset) {
            paddingState.bottom += insets.getBottomInset();
        }

        // In right-to-left layout start is on the right. There a left inset of 24 is added to end
        // and a right inset of 24 to start; in left-to-right layout it is the reverse.
        boolean isLayoutRtl = ViewUtils.isLayoutRtl(view);
        if (applyLeftInset) {
            if (isLayoutRtl) {
                paddingState.end += insets.getLeftInset();
            } else {
                paddingState.start += insets.getLeftInset();
            }
        }
        if (applyRightInset) {
            if (isLayoutRtl) {
                paddingState.start += insets.getRightInset();
            } else {
                paddingState.end += insets.getRightInset();
            }
        }

        ViewSupport.RelativePaddingApi.setPaddingRelative(view,
                paddingState.start,
                paddingState.top,
                paddingState.end,
                paddingState.bottom);
        // Without a delegate the insets are returned unchanged, so none are consumed here.
        if (delegate != null) {
            return delegate.onApplyWindowInsets(view, insets, paddingState);
        }
        return insets;
    }
}
