/*
 * Subclasses Glide's RequestBuilder so that every chained option call returns this subclass rather
 * than the base type. Most overrides call the inherited method and cast its result, so the cast
 * holds only while that call returns this builder or a copy of it. The load overloads store the
 * model through loadGeneric, except load(Integer), which goes to the base method.
 * ImageRequestManager creates these builders through its as method.
 */
package app.glide;

import IIII1lII111.I1I1II111ll_2;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

public class ImageRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {
    /**
     * Passes all four arguments straight to the base constructor; ImageRequestManager.as supplies
     * itself as the manager, along with its own Glide instance and context.
     */
    public ImageRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        // The copy keeps ImageRequestBuilder as its runtime class, which is what lets this cast
        // succeed.
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
        return (ImageRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> I1Ill1I1llI11l11III(int value) {
        return (ImageRequestBuilder<TranscodeType>) super.I1Ill1I1llI11l11III(value);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> I1l1l1II1l1() {
        return (ImageRequestBuilder<TranscodeType>) super.I1l1l1II1l1();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> decode(Class<?> clazz) {
        return (ImageRequestBuilder<TranscodeType>) super.decode(clazz);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        return (ImageRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> load(String s) {
        // Stores the string as the request model through loadGeneric instead of the base
        // load(String).
        return (ImageRequestBuilder<TranscodeType>) loadGeneric(s);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> apply(BaseRequestOptions options) {
        return (ImageRequestBuilder<TranscodeType>) super.apply(options);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> IIlIlII1ll11Il1(boolean cloneOptions) {
        return (ImageRequestBuilder<TranscodeType>) super.IIlIlII1ll11Il1(cloneOptions);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> priority(Priority priority) {
        return (ImageRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> Il1lIIIIl11() {
        return (ImageRequestBuilder<TranscodeType>) super.Il1lIIIIl11();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> override(int width, int height) {
        return (ImageRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    public <Y> ImageRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
        return (ImageRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> l11llIlIl1I1(boolean isAutoCloneEnabled) {
        return (ImageRequestBuilder<TranscodeType>) super.l11llIlIl1I1(isAutoCloneEnabled);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> load(Drawable drawable) {
        // A Drawable is already decoded in memory, so after storing it as the model the request
        // turns off disk caching for it by applying DiskCacheStrategy.NONE.
        return (ImageRequestBuilder<TranscodeType>) loadGeneric(drawable).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE));
    }

    @Override
    public BaseRequestOptions lock() {
        // Sets the inherited flag directly and returns this instance itself rather than a copy.
        isLocked = true;
        return this;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> transform(Transformation transformation) {
        // Forwards to the two-argument transform with true; because the call is unqualified, any
        // override of that overload is the one that runs.
        return (ImageRequestBuilder<TranscodeType>) transform(transformation, true);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> lI11lIl111I1II1I1() {
        return (ImageRequestBuilder<TranscodeType>) super.lI11lIl111I1II1I1();
    }

    @Override
    public RequestBuilder lI1Ill1lIl1lII1II(RequestListener<TranscodeType> requestListener) {
        // Declared to return the base type, even though the result is first cast to this subclass.
        return (ImageRequestBuilder<TranscodeType>) super.lI1Ill1lIl1lII1II(requestListener);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> lII1llIlllI1II11(int resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.lII1llIlllI1II11(resourceId);
    }

    @Override
    public RequestBuilder load(Object model) {
        // Accepts a model of any type and stores it unchanged through loadGeneric.
        return (ImageRequestBuilder<TranscodeType>) loadGeneric(model);
    }

    @Override
    public RequestBuilder load(Integer resourceId) {
        // Unlike the other load overloads, this one goes through the base implementation and then
        // narrows the result by cast.
        return (ImageRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @Override
    public BaseRequestOptions llI1lIlII1llll11(I1I1II111ll_2 value) {
        return (ImageRequestBuilder<TranscodeType>) super.llI1lIlII1llll11(value);
    }

    @Override
    public BaseRequestOptions override(int size) {
        // A single size gives a square target: override(200) becomes override(200, 200), and the
        // unqualified call reaches this class's two-argument override.
        return (ImageRequestBuilder<TranscodeType>) override(size, size);
    }
}
