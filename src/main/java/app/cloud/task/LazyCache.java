/*
 * Shares one compiled SQL statement with one caller at a time: acquire hands out the cached
 * statement while the loading flag is free and compiles a new one otherwise, and release frees the
 * flag when the shared one comes back.
 */
package app.cloud.task;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class LazyCache {

    public final CacheDatabase store;
    public final AtomicBoolean loading = new AtomicBoolean(false);
    public volatile SupportSQLiteStatement cachedValue;

    public LazyCache(CacheDatabase store) {
        this.store = store;
    }

    public void release(SupportSQLiteStatement result) {
        // Statements compiled for concurrent callers are not the cached one, so returning them
        // leaves the flag set.
        if (result == cachedValue) {
            loading.set(false);
        }
    }

    public SupportSQLiteStatement acquire() {
        store.assertNotMainThread();

        // Only one caller at a time gets the shared value; others get a fresh one.
        if (loading.compareAndSet(false, true)) {
            if (cachedValue == null) {
                cachedValue = create();
            }
            return cachedValue;
        }
        return create();

    }

    public final SupportSQLiteStatement create() {
        String key = cacheKey();
        store.assertNotMainThread();
        store.assertNotSuspendingTransaction();
        return store.getOpenHelper().getWritableDatabase().compileStatement(key);
    }

    public abstract String cacheKey();
}
