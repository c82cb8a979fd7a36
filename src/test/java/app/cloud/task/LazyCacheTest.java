/*
 * Checks LazyCache against a real in-memory SQLite database. One worker thread acquires two
 * statements for the same query, releases both, and expects the first to come back on the next
 * acquire. MemoryDatabase supplies only an open helper and an empty invalidation tracker, so no
 * schema or generated DAO code takes part.
 */
package app.cloud.task;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The DAOs' shared statements: one holder at a time gets the cached statement, and it is
// handed out again once released.
@RunWith(RobolectricTestRunner.class)
public class LazyCacheTest {

    /** An in-memory database: LazyCache only needs its open helper and its thread checks. */
    private static final class MemoryDatabase extends CacheDatabase {
        /**
         * The configuration has no name, so the framework helper opens an in-memory database. The
         * empty callbacks are enough because SELECT 1 reads no table.
         */
        private final SupportSQLiteOpenHelper helper = new FrameworkSQLiteOpenHelperFactory().create(
                SupportSQLiteOpenHelper.Configuration.builder(RuntimeEnvironment.getApplication())
                        .callback(new SupportSQLiteOpenHelper.Callback(1) {
                            @Override
                            public void onCreate(SupportSQLiteDatabase db) {
                            }

                            @Override
                            public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                            }
                        }).build());

        @Override
        public SupportSQLiteOpenHelper getOpenHelper() {
            return helper;
        }

        /**
         * Returns the same helper as getOpenHelper, so both routes share one database.
         */
        @Override
        protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
            return helper;
        }

        @Override
        protected InvalidationTracker createInvalidationTracker() {
            // Empty table maps mean no table is tracked and no invalidation work runs.
            return new InvalidationTracker(this, new HashMap<>(), new HashMap<>());
        }

        @Override
        public void clearAllTables() {
        }
    }

    @Test
    public void sharedStatementGoesToOneHolderAtATime() throws Exception {
        MemoryDatabase database = new MemoryDatabase();
        LazyCache cache = new LazyCache(database) {
            @Override
            public String cacheKey() {
                return "SELECT 1";
            }
        };
        // Room refuses database work on the main thread, so the DAOs run off it; so does this.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            worker.submit(() -> {
                SupportSQLiteStatement first = cache.acquire();
                SupportSQLiteStatement second = cache.acquire();
                // While first is still held, the second acquire must get a different statement,
                // not the shared one.
                assertNotSame(first, second);
                cache.release(second);
                cache.release(first);
                // first was handed out while no statement was held, so getting it back here shows
                // that releasing it makes it available to the next holder.
                assertSame(first, cache.acquire());
                return null;
            }).get();
        } finally {
            // The executor is shut down and the database closed even when an assertion fails.
            worker.shutdown();
            database.getOpenHelper().close();
        }
    }
}
