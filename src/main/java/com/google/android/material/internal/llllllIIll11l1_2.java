package com.google.android.material.internal;

import android.view.View;

import java.util.WeakHashMap;

import viewsupport.ViewAnimationHandle;
import viewsupport.ViewSupport;
import viewsupport.WindowInsetsData;

public final class llllllIIll11l1_2 implements ViewUtils.OnApplyWindowInsetsListener {

    public final boolean IIlI11llIll1;
    public final boolean llIl1IlI1Ill111;
    public final boolean lII11IIlIll1I1IlI1;
    public final ViewUtils.OnApplyWindowInsetsListener I1ll111IllllI1lI;

    public llllllIIll11l1_2(boolean applyBottomInset, boolean applyLeftInset, boolean applyRightInset, ViewUtils.OnApplyWindowInsetsListener delegate) {
        this.IIlI11llIll1 = applyBottomInset;
        this.llIl1IlI1Ill111 = applyLeftInset;
        this.lII11IIlIll1I1IlI1 = applyRightInset;
        this.I1ll111IllllI1lI = delegate;
    }

    @Override
    public WindowInsetsData onApplyWindowInsets(View view, WindowInsetsData insets, ViewUtils.RelativePadding paddingState) {
        if (IIlI11llIll1) {
            paddingState.bottom += insets.getBottomInset();
        }

        boolean isLayoutRtl = ViewUtils.isLayoutRtl(view);
        if (llIl1IlI1Ill111) {
            if (isLayoutRtl) {
                paddingState.end += insets.getLeftInset();
            } else {
                paddingState.start += insets.getLeftInset();
            }
        }
        if (lII11IIlIll1I1IlI1) {
            if (isLayoutRtl) {
                paddingState.start += insets.getRightInset();
            } else {
                paddingState.end += insets.getRightInset();
            }
        }

        WeakHashMap<View, ViewAnimationHandle> viewAnimations = ViewSupport.viewAnimations;
        ViewSupport.RelativePaddingApi.setPaddingRelative(view,
                paddingState.start,
                paddingState.top,
                paddingState.end,
                paddingState.bottom);
        if (I1ll111IllllI1lI != null) {
            return I1ll111IllllI1lI.onApplyWindowInsets(view, insets, paddingState);
        }
        return insets;
    }
}
