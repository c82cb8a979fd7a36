/*
 * Subclasses Glide's RequestManager so that the builders it creates are ImageRequestBuilder
 * instances and its stored default options are ImageRequestOptions. The load overloads go through
 * asDrawable, asBitmap goes through as, and as is where builders are constructed.
 */
package app.glide;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import com.bumptech.glide.request.RequestOptions;

public class ImageRequestManager extends RequestManager {

    public ImageRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public RequestBuilder asDrawable() {
        // The cast relies on the base asDrawable building its builder through the overridden as.
        return (ImageRequestBuilder) super.asDrawable();
    }

    @Override
    public void setRequestOptions(RequestOptions options) {
        // Plain options are wrapped so every request carries ImageRequestOptions.
        if (options instanceof ImageRequestOptions) {
            super.setRequestOptions(options);
        } else {
            // The caller's plain object is not stored; its settings are copied onto a fresh
            // instance. applyOptions is used here because it returns a RequestOptions type that
            // setRequestOptions accepts.
            super.setRequestOptions(new ImageRequestOptions().applyOptions(options));
        }
    }

    @Override
    public RequestBuilder load(Object o) {
        return (ImageRequestBuilder) asDrawable().load(o);
    }

    @Override
    public RequestBuilder asBitmap() {
        return (ImageRequestBuilder) as(Bitmap.class).apply(RequestManager.DECODE_TYPE_BITMAP);
    }

    @Override
    public RequestBuilder load(Drawable drawable) {
        return (ImageRequestBuilder) asDrawable().load(drawable);
    }

    @Override
    public RequestBuilder load(String s) {
        return (ImageRequestBuilder) asDrawable().load(s);
    }

    @Override
    public RequestBuilder as(Class cls) {
        // Hands this manager, together with its inherited Glide instance and context, to the new
        // builder.
        return new ImageRequestBuilder<>(glide, this, cls, context);
    }

    @Override
    public RequestBuilder load(Integer integer) {
        return (ImageRequestBuilder) asDrawable().load(integer);
    }
}
