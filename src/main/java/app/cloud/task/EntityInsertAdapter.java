package app.cloud.task;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * The name the DAOs give Room's {@link EntityInsertionAdapter} of their entities; its binding is
 * public because SearchFileDaoImpl.insertAll binds each row itself.
 */
public abstract class EntityInsertAdapter extends EntityInsertionAdapter<Object> {
    public EntityInsertAdapter(CacheDatabase database) {
        super(database);
    }

    @Override
    public abstract void bind(SupportSQLiteStatement statement, Object entity);
}
