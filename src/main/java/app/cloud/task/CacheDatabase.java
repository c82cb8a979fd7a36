package app.cloud.task;

import androidx.room.RoomDatabase;

/** The name AppDatabase and its DAOs give Room's {@link RoomDatabase}; it adds nothing. */
public abstract class CacheDatabase extends RoomDatabase {
}
