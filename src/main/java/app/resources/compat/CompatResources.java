/*
 * Loads ColorStateLists through a shared cache keyed by Resources and Theme, and loads drawables
 * through AppCompat's ResourceManagerInternal. A lookup first checks the cache under
 * ResourceCache.CACHE_LOCK and discards an entry whose stored configuration no longer matches. On
 * a miss, values that are not plain color ints are inflated from XML with the theme and cached;
 * plain color ints and failed inflations go to ResourceCache.PlatformLoader and are not cached
 * here.
 */
package app.resources.compat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.core.content.res.ColorStateListInflaterCompat;

import java.util.WeakHashMap;

import app.resources.core.ResourceCache;

@SuppressLint("RestrictedAPI")
public final class CompatResources {

    public static ColorStateList loadColorStateList(Context context, int resId) {
        final Resources res = context.getResources();
        final Resources.Theme theme = context.getTheme();
        final ResourceCache.CacheKey key = new ResourceCache.CacheKey(res, theme);

        ColorStateList cached = null;
        // The lock covers only the lookup, so two threads may both inflate the same id; the later
        // append replaces the earlier entry.
        synchronized (ResourceCache.CACHE_LOCK) {
            SparseArray<ResourceCache.CacheEntry> entries = ResourceCache.COLOR_CACHE.get(key);
            if (entries != null && entries.size() > 0) {
                ResourceCache.CacheEntry entry = entries.get(resId);
                if (entry != null) {
                    if (entry.configuration.equals(res.getConfiguration())) {
                        cached = entry.value;
                    } else {
                        // A configuration change, such as a new orientation or locale, makes the
                        // entry stale; removing it forces a fresh inflation below.
                        entries.remove(resId);
                    }
                }
            }
        }

        if (cached == null) {
            // One TypedValue per thread is reused; getValue with resolveRefs true follows
            // references to the final value.
            ThreadLocal<TypedValue> holder = ResourceCache.TYPED_VALUE;
            TypedValue value = holder.get();
            if (value == null) {
                value = new TypedValue();
                holder.set(value);
            }
            res.getValue(resId, value, true);
            int type = value.type;
            ColorStateList inflated = null;
            // Types 28..31 are plain color ints, everything else is parsed as XML
            if (!(type >= TypedValue.TYPE_FIRST_COLOR_INT && type <= TypedValue.TYPE_LAST_COLOR_INT)) {
                XmlResourceParser parser = res.getXml(resId);
                try {
                    // Any failure leaves inflated null, so the framework loader handles this id.
                    inflated = ColorStateListInflaterCompat.createFromXml(res, parser, theme);
                } catch (Exception e) {
                    Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e);
                }
            }
            if (inflated != null) {
                synchronized (ResourceCache.CACHE_LOCK) {
                    WeakHashMap<ResourceCache.CacheKey, SparseArray<ResourceCache.CacheEntry>> cache = ResourceCache.COLOR_CACHE;
                    SparseArray<ResourceCache.CacheEntry> entries = cache.get(key);
                    if (entries == null) {
                        entries = new SparseArray<>();
                        cache.put(key, entries);
                    }
                    // The entry records the configuration in force now, which the check above
                    // compares against on later calls.
                    entries.append(resId, new ResourceCache.CacheEntry(inflated, key.resources.getConfiguration()));
                    cached = inflated;
                }
            } else {
                cached = ResourceCache.PlatformLoader.getColorStateList(res, resId, theme);
            }
        }
        return cached;
    }

    public static Drawable loadDrawable(Context context, int resId) {
        return ResourceManagerInternal.get().getDrawable(context, resId);
    }
}
