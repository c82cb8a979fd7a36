package app.cloud.task;

import androidx.room.EntityInsertionAdapter;

/** The name the DAOs give Room's {@link EntityInsertionAdapter} of their entities; it adds nothing. */
public abstract class EntityInsertAdapter extends EntityInsertionAdapter<Object> {
    public EntityInsertAdapter(CacheDatabase database) {
        super(database);
    }
}
