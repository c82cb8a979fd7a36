/*
 * Stores and reads search-result rows through a CacheDatabase, each row holding an id plus an
 * optional embedded LanzouFile spread over twenty columns. Writes go through one
 * EntityInsertAdapter whose bind method maps an entity onto statement slots 1 to 21. insert uses
 * it once and insertAll uses it in a loop, each inside a begin, mark-successful, end transaction.
 * The reads count, search and getById acquire a RoomSQLiteQuery, run it with DBUtil.query and find
 * columns by name before rebuilding entities, then close the cursor and release the query in
 * finally. deleteById reuses one statement held by a LazyCache and clears that cache's loading
 * flag when it finishes.
 */
package app.data.dao;

import app.cloud.task.CacheDatabase;
import app.cloud.task.EntityInsertAdapter;
import app.cloud.task.LazyCache;
import androidx.room.RoomSQLiteQuery;
import app.glide.LogSubscriber;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import com.yu.wrcloud.data.LanzouFile;
import com.yu.wrcloud.data.search.LanzouSearchFile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements SearchFileDao. Every SQL text and column name here comes from a
 * LogSubscriber.decodeText call at the point of use rather than from a literal.
 */
public final class SearchFileDaoImpl implements SearchFileDao {
    /**
     * The database that every method runs its thread checks, transactions and queries through.
     */
    public final CacheDatabase database;
    /**
     * Binds LanzouSearchFile entities onto the insert statement and is shared by insert and
     * insertAll. Its slot numbering must match the placeholders in the text returned by its
     * createQuery.
     */
    public final EntityInsertAdapter insertionAdapter;
    /**
     * Holds the delete statement for deleteById, which reads and resets this cache's cachedValue
     * and loading fields directly.
     */
    public final LazyCache deleteStatement;

    /**
     * Builds both statement helpers around the same database. Their SQL text comes from the
     * createQuery and cacheKey callbacks defined here.
     */
    public SearchFileDaoImpl(CacheDatabase __db) {
        super();
        this.database = __db;
        this.insertionAdapter = new EntityInsertAdapter(__db) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object object) {
                LanzouSearchFile entity = (LanzouSearchFile) object;
                statement.bindLong(1, entity.getId());
                LanzouFile lanzouFile = entity.getLanzouFile();
                // A missing LanzouFile writes NULL into all twenty embedded slots. The readers
                // return a null LanzouFile only when all twenty columns are NULL, so a null file
                // round-trips as null.
                if (lanzouFile == null) {
                    statement.bindNull(2);
                    statement.bindNull(3);
                    statement.bindNull(4);
                    statement.bindNull(5);
                    statement.bindNull(6);
                    statement.bindNull(7);
                    statement.bindNull(8);
                    statement.bindNull(9);
                    statement.bindNull(10);
                    statement.bindNull(11);
                    statement.bindNull(12);
                    statement.bindNull(13);
                    statement.bindNull(14);
                    statement.bindNull(15);
                    statement.bindNull(16);
                    statement.bindNull(17);
                    statement.bindNull(18);
                    statement.bindNull(19);
                    statement.bindNull(20);
                    statement.bindNull(21);
                    return;
                }
                // Each boxed or String field gets its own null branch, because calling longValue()
                // on a null Long would throw a NullPointerException before anything is bound.
                if (lanzouFile.getUid() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, lanzouFile.getUid().longValue());
                }
                if (lanzouFile.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, lanzouFile.getName());
                }
                if (lanzouFile.getName_all() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, lanzouFile.getName_all());
                }
                if (lanzouFile.getFolderId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, lanzouFile.getFolderId().longValue());
                }
                if (lanzouFile.getFileId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, lanzouFile.getFileId().longValue());
                }
                if (lanzouFile.getParentId() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, lanzouFile.getParentId().longValue());
                }
                if (lanzouFile.getFid() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, lanzouFile.getFid());
                }
                if (lanzouFile.getExtension() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, lanzouFile.getExtension());
                }
                // file_icon is a primitive and is bound without a check, so a row written with a
                // LanzouFile present never has NULL in this slot.
                statement.bindLong(10, lanzouFile.getFile_icon());
                if (lanzouFile.getTime() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, lanzouFile.getTime());
                }
                if (lanzouFile.getSize() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, lanzouFile.getSize());
                }
                // download_count is a primitive and likewise cannot be stored as NULL when a
                // LanzouFile is present.
                statement.bindLong(13, lanzouFile.getDownload_count());
                if (lanzouFile.getDescribe() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, lanzouFile.getDescribe());
                }
                // select, progress, current and length are primitives bound unconditionally. On
                // read they are taken straight from getInt or getLong without a NULL test.
                statement.bindLong(15, lanzouFile.getSelect());
                statement.bindLong(16, lanzouFile.getProgress());
                statement.bindLong(17, lanzouFile.getCurrent());
                statement.bindLong(18, lanzouFile.getLength());
                if (lanzouFile.getState() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, lanzouFile.getState());
                }
                // The Boolean is stored as an integer: true becomes 1, false becomes 0 and null
                // stays NULL. The readers turn any nonzero value back into true.
                Integer transmission = lanzouFile.isTransmission() == null ? null : Integer.valueOf(lanzouFile.isTransmission().booleanValue() ? 1 : 0);
                if (transmission == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindLong(20, transmission.intValue());
                }
                if (lanzouFile.getArg() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, lanzouFile.getArg());
                }
            }

            @Override
            public String createQuery() {
                // Supplies the insert SQL text that the adapter prepares, which needs 21
                // placeholders to match bind.
                return LogSubscriber.decodeText("");
            }
        };
        this.deleteStatement = new LazyCache(__db) {
            @Override
            public String cacheKey() {
                // Supplies the delete SQL text for deleteById, which binds exactly one argument,
                // the id, in slot 1.
                LogSubscriber.decodeText("");
                return LogSubscriber.decodeText("");
            }
        };
    }

    @Override
    public void insert(final LanzouSearchFile searchFile) {
        this.database.assertNotMainThread();
        this.database.assertTransactionThread();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(searchFile);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int count() {
        LogSubscriber.decodeText("");
        final String sql = LogSubscriber.decodeText("");
        // Acquired with zero arguments because nothing is bound.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 0);
        this.database.assertNotMainThread();
        final Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            // Both steps sit in finally so the cursor is closed and the pooled query is released
            // even when reading throws.
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<LanzouSearchFile> search(String str) {
        LogSubscriber.decodeText("");
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(LogSubscriber.decodeText(""), 1);
        // A null str is bound as SQL NULL instead of being rejected.
        if (str == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, str);
        }
        this.database.assertNotMainThread();
        final Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Columns are found by name, and getColumnIndexOrThrow throws if a name is absent. A
            // mismatch with the query's result columns therefore fails before any row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, LogSubscriber.decodeText(""));
            int uidIndex = CursorUtil.getColumnIndexOrThrow(cursor, LogSubscriber.decodeText(""));
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, LogSubscriber.decodeText(""));
            int nameAllIndex = CursorUtil.getColumnIndexOrThrow(cursor, LogSubscriber.decodeText(""));
            int folderIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, LogSubscriber.decodeText(""));
            int fileIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, LogSubscriber.decodeText(""));
            int parentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, LogSubscriber.decodeText(""));
            int fidIndex = CursorUtil.getColumnIndexOrThrow(cursor, LogSubscriber.decodeText(""));
            int extensionIndex = CursorUtil.getColumnIndexOrThrow(cursor, LogSubscriber.decodeText(""));
            int fileIconIndex = CursorUtil.getColumnIndexOrThrow(cursor, LogSubscriber.decodeText(""));
            int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, LogSubscriber.decodeText(""));
            int sizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, LogSubscriber.decodeText(""));
            int downloadCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, LogSubscriber.decodeText(""));
            int describeIndex = CursorUtil.getColumnIndexOrThrow(cursor, LogSubscriber.decodeText(""));
            int selectIndex = CursorUtil.getColumnIndexOrThrow(cursor, LogSubscriber.decodeText(""));
            int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, LogSubscriber.decodeText(""));
            int currentIndex = CursorUtil.getColumnIndexOrThrow(cursor, LogSubscriber.decodeText(""));
            int lengthIndex = CursorUtil.getColumnIndexOrThrow(cursor, LogSubscriber.decodeText(""));
            int stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, LogSubscriber.decodeText(""));
            int transmissionIndex = CursorUtil.getColumnIndexOrThrow(cursor, LogSubscriber.decodeText(""));
            int argIndex = CursorUtil.getColumnIndexOrThrow(cursor, LogSubscriber.decodeText(""));
            // Sized to the cursor's row count so the list does not grow while it fills.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                long rowId = cursor.getLong(idIndex);
                // The embedded LanzouFile is created when at least one of its twenty columns is
                // non-NULL. For example, a row where only the name column is set still yields a
                // LanzouFile whose other object fields are null and whose primitive fields come
                // from getInt or getLong.
                LanzouFile lanzouFile = ((cursor.isNull(uidIndex) && cursor.isNull(nameIndex) && cursor.isNull(nameAllIndex) && cursor.isNull(folderIdIndex) && cursor.isNull(fileIdIndex) && cursor.isNull(parentIdIndex) && cursor.isNull(fidIndex) && cursor.isNull(extensionIndex) && cursor.isNull(fileIconIndex) && cursor.isNull(timeIndex) && cursor.isNull(sizeIndex) && cursor.isNull(downloadCountIndex) && cursor.isNull(describeIndex) && cursor.isNull(selectIndex) && cursor.isNull(progressIndex) && cursor.isNull(currentIndex) && cursor.isNull(lengthIndex) && cursor.isNull(stateIndex) && cursor.isNull(transmissionIndex) && cursor.isNull(argIndex)) ? null : new LanzouFile());
                if (lanzouFile != null) {
                    lanzouFile.setUid(cursor.isNull(uidIndex) ? null : Long.valueOf(cursor.getLong(uidIndex)));
                    lanzouFile.setName(cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex));
                    lanzouFile.setName_all(cursor.isNull(nameAllIndex) ? null : cursor.getString(nameAllIndex));
                    lanzouFile.setFolderId(cursor.isNull(folderIdIndex) ? null : Long.valueOf(cursor.getLong(folderIdIndex)));
                    lanzouFile.setFileId(cursor.isNull(fileIdIndex) ? null : Long.valueOf(cursor.getLong(fileIdIndex)));
                    lanzouFile.setParentId(cursor.isNull(parentIdIndex) ? null : Long.valueOf(cursor.getLong(parentIdIndex)));
                    lanzouFile.setFid(cursor.isNull(fidIndex) ? null : cursor.getString(fidIndex));
                    lanzouFile.setExtension(cursor.isNull(extensionIndex) ? null : cursor.getString(extensionIndex));
                    // Primitive fields are read without an isNull test, unlike the boxed and
                    // String fields around them.
                    lanzouFile.setFile_icon(cursor.getInt(fileIconIndex));
                    lanzouFile.setTime(cursor.isNull(timeIndex) ? null : cursor.getString(timeIndex));
                    lanzouFile.setSize(cursor.isNull(sizeIndex) ? null : cursor.getString(sizeIndex));
                    lanzouFile.setDownload_count(cursor.getInt(downloadCountIndex));
                    lanzouFile.setDescribe(cursor.isNull(describeIndex) ? null : cursor.getString(describeIndex));
                    lanzouFile.setSelect(cursor.getInt(selectIndex));
                    lanzouFile.setProgress(cursor.getInt(progressIndex));
                    lanzouFile.setCurrent(cursor.getLong(currentIndex));
                    lanzouFile.setLength(cursor.getLong(lengthIndex));
                    lanzouFile.setState(cursor.isNull(stateIndex) ? null : cursor.getString(stateIndex));
                    // The stored integer is mapped back to a Boolean: NULL gives null, 0 gives
                    // false, and any other value, such as 1 or 2, gives true.
                    Integer transmission = cursor.isNull(transmissionIndex) ? null : Integer.valueOf(cursor.getInt(transmissionIndex));
                    lanzouFile.setTransmission(transmission == null ? null : Boolean.valueOf(transmission.intValue() != 0));
                    lanzouFile.setArg(cursor.isNull(argIndex) ? null : cursor.getString(argIndex));
                }
                // Every row yields a result keyed by its id, even when lanzouFile is null.
                LanzouSearchFile lanzouSearchFile = new LanzouSearchFile(rowId);
                lanzouSearchFile.setLanzouFile(lanzouFile);
                arrayList.add(lanzouSearchFile);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void insertAll(final List<LanzouSearchFile> searchFiles) {
        this.database.assertNotMainThread();
        this.database.assertTransactionThread();
        this.database.beginTransaction();
        try {
            EntityInsertAdapter adapter = this.insertionAdapter;
            SupportSQLiteStatement statement = adapter.acquire();
            try {
                Iterator<LanzouSearchFile> iterator = searchFiles.iterator();
                while (iterator.hasNext()) {
                    // bind rewrites all 21 slots on each pass, so no value from the previous
                    // element carries over to the next.
                    adapter.bind(statement, iterator.next());
                    statement.executeInsert();
                }
            } finally {
                // The statement is released before the transaction ends, including when an insert
                // throws.
                adapter.release(statement);
            }
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteById(final long id) {
        this.database.assertNotMainThread();
        final SupportSQLiteStatement statement = this.deleteStatement.acquire();
        statement.bindLong(1, id);
        this.database.assertTransactionThread();
        this.database.beginTransaction();
        try {
            // The count of affected rows is discarded, so an id that matches no row looks the same
            // to callers as one that was deleted.
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // hand the shared statement back so it can be acquired again
            LazyCache deleteStatement = this.deleteStatement;
            // The loading flag is cleared only when the statement used is the cache's current
            // cachedValue. Any other statement is left as it is.
            if (statement == deleteStatement.cachedValue) {
                deleteStatement.loading.set(false);
            }
        }
    }

    @Override
    public LanzouSearchFile getById(long id) {
        LogSubscriber.decodeText("");
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(LogSubscriber.decodeText(""), 1);
        query.bindLong(1, id);
        this.database.assertNotMainThread();
        final Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, LogSubscriber.decodeText(""));
            int uidIndex = CursorUtil.getColumnIndexOrThrow(cursor, LogSubscriber.decodeText(""));
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, LogSubscriber.decodeText(""));
            int nameAllIndex = CursorUtil.getColumnIndexOrThrow(cursor, LogSubscriber.decodeText(""));
            int folderIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, LogSubscriber.decodeText(""));
            int fileIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, LogSubscriber.decodeText(""));
            int parentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, LogSubscriber.decodeText(""));
            int fidIndex = CursorUtil.getColumnIndexOrThrow(cursor, LogSubscriber.decodeText(""));
            int extensionIndex = CursorUtil.getColumnIndexOrThrow(cursor, LogSubscriber.decodeText(""));
            int fileIconIndex = CursorUtil.getColumnIndexOrThrow(cursor, LogSubscriber.decodeText(""));
            int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, LogSubscriber.decodeText(""));
            int sizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, LogSubscriber.decodeText(""));
            int downloadCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, LogSubscriber.decodeText(""));
            int describeIndex = CursorUtil.getColumnIndexOrThrow(cursor, LogSubscriber.decodeText(""));
            int selectIndex = CursorUtil.getColumnIndexOrThrow(cursor, LogSubscriber.decodeText(""));
            int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, LogSubscriber.decodeText(""));
            int currentIndex = CursorUtil.getColumnIndexOrThrow(cursor, LogSubscriber.decodeText(""));
            int lengthIndex = CursorUtil.getColumnIndexOrThrow(cursor, LogSubscriber.decodeText(""));
            int stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, LogSubscriber.decodeText(""));
            int transmissionIndex = CursorUtil.getColumnIndexOrThrow(cursor, LogSubscriber.decodeText(""));
            int argIndex = CursorUtil.getColumnIndexOrThrow(cursor, LogSubscriber.decodeText(""));
            LanzouSearchFile lanzouSearchFile = null;
            // When moveToFirst is false the result stays null.
            if (cursor.moveToFirst()) {
                long rowId = cursor.getLong(idIndex);
                // Uses the same all-NULL rule as search: a file stored as twenty NULL columns
                // comes back as a null LanzouFile.
                LanzouFile lanzouFile = ((cursor.isNull(uidIndex) && cursor.isNull(nameIndex) && cursor.isNull(nameAllIndex) && cursor.isNull(folderIdIndex) && cursor.isNull(fileIdIndex) && cursor.isNull(parentIdIndex) && cursor.isNull(fidIndex) && cursor.isNull(extensionIndex) && cursor.isNull(fileIconIndex) && cursor.isNull(timeIndex) && cursor.isNull(sizeIndex) && cursor.isNull(downloadCountIndex) && cursor.isNull(describeIndex) && cursor.isNull(selectIndex) && cursor.isNull(progressIndex) && cursor.isNull(currentIndex) && cursor.isNull(lengthIndex) && cursor.isNull(stateIndex) && cursor.isNull(transmissionIndex) && cursor.isNull(argIndex)) ? null : new LanzouFile());
                if (lanzouFile != null) {
                    lanzouFile.setUid(cursor.isNull(uidIndex) ? null : Long.valueOf(cursor.getLong(uidIndex)));
                    lanzouFile.setName(cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex));
                    lanzouFile.setName_all(cursor.isNull(nameAllIndex) ? null : cursor.getString(nameAllIndex));
                    lanzouFile.setFolderId(cursor.isNull(folderIdIndex) ? null : Long.valueOf(cursor.getLong(folderIdIndex)));
                    lanzouFile.setFileId(cursor.isNull(fileIdIndex) ? null : Long.valueOf(cursor.getLong(fileIdIndex)));
                    lanzouFile.setParentId(cursor.isNull(parentIdIndex) ? null : Long.valueOf(cursor.getLong(parentIdIndex)));
                    lanzouFile.setFid(cursor.isNull(fidIndex) ? null : cursor.getString(fidIndex));
                    lanzouFile.setExtension(cursor.isNull(extensionIndex) ? null : cursor.getString(extensionIndex));
                    lanzouFile.setFile_icon(cursor.getInt(fileIconIndex));
                    lanzouFile.setTime(cursor.isNull(timeIndex) ? null : cursor.getString(timeIndex));
                    lanzouFile.setSize(cursor.isNull(sizeIndex) ? null : cursor.getString(sizeIndex));
                    lanzouFile.setDownload_count(cursor.getInt(downloadCountIndex));
                    lanzouFile.setDescribe(cursor.isNull(describeIndex) ? null : cursor.getString(describeIndex));
                    lanzouFile.setSelect(cursor.getInt(selectIndex));
                    lanzouFile.setProgress(cursor.getInt(progressIndex));
                    lanzouFile.setCurrent(cursor.getLong(currentIndex));
                    lanzouFile.setLength(cursor.getLong(lengthIndex));
                    lanzouFile.setState(cursor.isNull(stateIndex) ? null : cursor.getString(stateIndex));
                    Integer transmission = cursor.isNull(transmissionIndex) ? null : Integer.valueOf(cursor.getInt(transmissionIndex));
                    lanzouFile.setTransmission(transmission == null ? null : Boolean.valueOf(transmission.intValue() != 0));
                    lanzouFile.setArg(cursor.isNull(argIndex) ? null : cursor.getString(argIndex));
                }
                // A matched row always produces a result, even when its embedded file is null.
                lanzouSearchFile = new LanzouSearchFile(rowId);
                lanzouSearchFile.setLanzouFile(lanzouFile);
            }
            return lanzouSearchFile;
        } finally {
            // Runs in finally so the cursor is closed and the pooled query is released on every
            // path, including the no-row return.
            cursor.close();
            query.release();
        }
    }
}
