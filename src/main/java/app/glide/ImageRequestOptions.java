/*
 * Subclasses Glide's RequestOptions so that option calls on it keep yielding this type, which
 * ImageRequestManager relies on when it stores default options. Most overrides call the inherited
 * method and cast the result to ImageRequestOptions, so the cast holds only while that call
 * returns this instance or a copy of it. Their declared return type stays BaseRequestOptions.
 * applyOptions is the one method whose declared return type is this class.
 */
package app.glide;

import IIII1lII111.I1I1II111ll_2;

import com.bumptech.glide.Priority;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class ImageRequestOptions extends RequestOptions {
    @Override
    public BaseRequestOptions downsample(DownsampleStrategy strategy) {
        return (ImageRequestOptions) super.downsample(strategy);
    }

    @Override
    public BaseRequestOptions I1Ill1I1llI11l11III(int value) {
        return (ImageRequestOptions) super.I1Ill1I1llI11l11III(value);
    }

    @Override
    public BaseRequestOptions I1l1l1II1l1() {
        return (ImageRequestOptions) super.I1l1l1II1l1();
    }

    @Override
    public BaseRequestOptions decode(Class<?> decodeClass) {
        return (ImageRequestOptions) super.decode(decodeClass);
    }

    @Override
    public BaseRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (ImageRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public BaseRequestOptions apply(BaseRequestOptions<?> o) {
        // The declared type is BaseRequestOptions, so a caller that needs a RequestOptions type
        // uses applyOptions instead.
        return (ImageRequestOptions) super.apply(o);
    }

    @Override
    public BaseRequestOptions IIlIlII1ll11Il1(boolean cloneOptions) {
        return (ImageRequestOptions) super.IIlIlII1ll11Il1(cloneOptions);
    }

    @Override
    public BaseRequestOptions priority(Priority priority) {
        return (ImageRequestOptions) super.priority(priority);
    }

    @Override
    public BaseRequestOptions Il1lIIIIl11() {
        return (ImageRequestOptions) super.Il1lIIIIl11();
    }

    @Override
    public BaseRequestOptions override(int width, int height) {
        return (ImageRequestOptions) super.override(width, height);
    }

    @Override
    public BaseRequestOptions set(Option option, Object o) {
        return (ImageRequestOptions) super.set(option, o);
    }

    @Override
    public BaseRequestOptions l11llIlIl1I1(boolean isAutoCloneEnabled) {
        return (ImageRequestOptions) super.l11llIlIl1I1(isAutoCloneEnabled);
    }

    @Override
    public BaseRequestOptions lock() {
        // Sets the inherited flag directly and hands back this instance, not a copy.
        isLocked = true;
        return this;
    }

    // Copies the given options onto this instance.
    public ImageRequestOptions applyOptions(BaseRequestOptions<?> options) {
        // Makes the same call as apply but is typed as ImageRequestOptions, which lets
        // ImageRequestManager pass the result to setRequestOptions without a cast.
        return (ImageRequestOptions) super.apply(options);
    }

    @Override
    public BaseRequestOptions transform(Transformation transformation) {
        // Forwards to the two-argument transform with true; the unqualified call dispatches to any
        // override of that overload.
        return (ImageRequestOptions) transform(transformation, true);
    }

    @Override
    public BaseRequestOptions lI11lIl111I1II1I1() {
        return (ImageRequestOptions) super.lI11lIl111I1II1I1();
    }

    @Override
    public BaseRequestOptions clone() {
        // The copy keeps ImageRequestOptions as its runtime class, which the cast needs.
        return (ImageRequestOptions) super.clone();
    }

    @Override
    public BaseRequestOptions lII1llIlllI1II11(int resourceId) {
        return (ImageRequestOptions) super.lII1llIlllI1II11(resourceId);
    }

    @Override
    public BaseRequestOptions llI1lIlII1llll11(I1I1II111ll_2 value) {
        return (ImageRequestOptions) super.llI1lIlII1llll11(value);
    }

    @Override
    public BaseRequestOptions llIl1IlI1Ill111() {
        return (ImageRequestOptions) super.llIl1IlI1Ill111();
    }

    @Override
    @SafeVarargs
    public final BaseRequestOptions lllll1lI1lIIll1ll(Transformation... transformations) {
        return (ImageRequestOptions) super.lllll1lI1lIIll1ll(transformations);
    }
}
