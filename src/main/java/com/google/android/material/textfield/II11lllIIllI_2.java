package com.google.android.material.textfield;

import android.animation.ValueAnimator;

public class II11lllIIllI_2 implements ValueAnimator.AnimatorUpdateListener {
    public final IIlI11llIll1_2 IIlI11llIll1;

    public II11lllIIllI_2(IIlI11llIll1_2 host) {
        this.IIlI11llIll1 = host;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float scaleValue = (float) animation.getAnimatedValue();
        IIlI11llIll1.lII11IIlIll1I1IlI1_4.setScaleX(scaleValue);
        IIlI11llIll1.lII11IIlIll1I1IlI1_4.setScaleY(scaleValue);
    }
}
