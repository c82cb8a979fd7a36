package app.cloud.task;

import androidx.room.RoomDatabase;

/**
 * The name AppDatabase and its DAOs give Room's {@link RoomDatabase}, with the names the DAOs
 * call its transaction steps by.
 */
public abstract class CacheDatabase extends RoomDatabase {
    public void ensureOpen() {
        assertNotSuspendingTransaction();
    }

    public void assertTransactionThread() {
        assertNotSuspendingTransaction();
    }

    public void internalBeginTransaction() {
        beginTransaction();
    }
}
