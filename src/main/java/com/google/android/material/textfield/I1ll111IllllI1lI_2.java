package com.google.android.material.textfield;

import android.animation.ValueAnimator;

public class I1ll111IllllI1lI_2 implements ValueAnimator.AnimatorUpdateListener {
    public final IIlI11llIll1_2 IIlI11llIll1;

    public I1ll111IllllI1lI_2(IIlI11llIll1_2 host) {
        this.IIlI11llIll1 = host;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float alpha = (float) animation.getAnimatedValue();
        IIlI11llIll1.lII11IIlIll1I1IlI1_4.setAlpha(alpha);
    }
}
