package app.cloud.task;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class LazyCache {

    public final CacheDatabase store;
    public final AtomicBoolean loading = new AtomicBoolean(false);
    public volatile IlllllIIlIIIlII.II11lllIIllI_2 cachedValue;

    public LazyCache(CacheDatabase store) {
        this.store = store;
    }

    public void release(IlllllIIlIIIlII.II11lllIIllI_2 result) {
        if (result == cachedValue) {
            loading.set(false);
        }
    }

    public IlllllIIlIIIlII.II11lllIIllI_2 acquire() {
        store.checkAccess();

        // Only one caller at a time gets the shared value; others get a fresh one.
        if (loading.compareAndSet(false, true)) {
            if (cachedValue == null) {
                cachedValue = create();
            }
            return cachedValue;
        }
        return create();

    }

    public final IlllllIIlIIIlII.II11lllIIllI_2 create() {
        String key = cacheKey();
        store.checkAccess();
        store.checkState();
        return store.openHelper.lll1111IIl1I1ll().lIIl11l1II1l111(key);
    }

    public abstract String cacheKey();
}
