/*
 * Implements LanzouFolderDao on a CacheDatabase in Room's style. The constructor builds two write
 * helpers: an insertion adapter that binds a folder's id, name and flag to statement positions 1
 * to 3, and a lazily cached delete statement that each delete borrows and hands back. Reads take a
 * pooled RoomSQLiteQuery, run it through DBUtil, map each cursor row to a new LanzouFolder, and
 * close the cursor and release the query in a finally block. Both writes run in their own
 * transaction and assert they are not on the main thread.
 */
package app.data.dao;

import static app.glide.LogSubscriber.decodeText;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.cloud.task.CacheDatabase;
import app.cloud.task.EntityInsertAdapter;
import app.cloud.task.LazyCache;
import androidx.room.RoomSQLiteQuery;

import com.yu.wrcloud.data.LanzouFolder;

import java.util.ArrayList;
import java.util.List;

public final class LanzouFolderDaoImpl implements LanzouFolderDao
{
    /**
     * Every method starts by asserting that it is not inside a suspending transaction on this
     * database.
     */
    public final CacheDatabase database;
    
    public final EntityInsertAdapter insertStatement;
    
    public final LazyCache deleteStatement;
    
    @Override
    public void deleteById(long id)
    {
        CacheDatabase __db;
        __db = this.database;
        __db.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled delete statement, with parameter 1 as the folder
        // id; the finally block returns it by clearing the cache's loading flag, but only when it
        // is the cached instance.
        SupportSQLiteStatement _stmt = deleteStatement.acquire();
        _stmt.bindLong(1, id);
        __db = this.database;
        __db.assertNotMainThread();
        // The transaction opens before the statement runs, so the delete commits only if
        // setTransactionSuccessful is reached; if executeUpdateDelete throws, endTransaction rolls
        // it back.
        __db.internalBeginTransaction();
        try
        {
            _stmt.executeUpdateDelete();
            __db = this.database;
            __db.setTransactionSuccessful();
        }
        finally
        {
            __db = this.database;
            __db.endTransaction();
            // hand the shared statement back for reuse
            final LazyCache _statementCache = this.deleteStatement;
            if (_stmt == _statementCache.cachedValue)
            {
                _statementCache.loading.set(false);
            }
        }
    }
    
    @Override
  public List<LanzouFolder>getFolders (boolean folder)
    {
        String _sql;
        decodeText("");
        // The query text has one placeholder, which is bound below; the result of the first
        // decodeText call is discarded.
        _sql = decodeText("");
        final int _argCount = 1;
        RoomSQLiteQuery _statement=RoomSQLiteQuery.acquire(_sql,_argCount);
        int _argIndex = 1;
        // The flag is bound as 1 or 0, the same encoding bind uses when it stores a folder's flag.
        _statement.bindLong(_argIndex, folder ? 1L : 0L);
        int _cursorIndexOfId;
        CacheDatabase __db;
        __db =this.database;
        __db.assertNotSuspendingTransaction();
        // The cursor is used as returned, with no copy and no cancellation signal.
        Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try
        {
            // Each column index is looked up by name once, before the loop, so the row mapping
            // does not depend on the order of columns in the query.
            _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, decodeText(""));
            final int _cursorIndexOfFolderName = CursorUtil.getColumnIndex(_cursor, decodeText(""));
            final int _cursorIndexOfIsFolder = CursorUtil.getColumnIndex(_cursor, decodeText(""));
            // The list is pre-sized to the row count; no matching rows give an empty list, never
            // null.
            final List<LanzouFolder> _result = new ArrayList<LanzouFolder>(_cursor.getCount());
            while (_cursor.moveToNext())
            {
                final LanzouFolder _item = new LanzouFolder();
                final long _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setFolderId(_tmpId);
                final  String _tmpFolderName;
                // A NULL name column stays null on the entity.
                final boolean _tmp=_cursor.isNull(_cursorIndexOfFolderName);
                if (_tmp)
                {
            _tmpFolderName = null;
                }
                else
                {
            _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
                }
                _item.setFolderName(_tmpFolderName);
          boolean _tmpIsFolder;
          final int _tmp_1=_cursor.getInt(_cursorIndexOfIsFolder);
                // Any nonzero stored value reads as true, so 1 gives true and 0 gives false.
                _tmpIsFolder = _tmp_1 != 0;
                _item.setFolder(_tmpIsFolder);
                _result.add(_item);
            }
            return _result;
        }
        finally
        {
            // This runs both on return and on an exception, so the cursor is always closed and the
            // query goes back to RoomSQLiteQuery's pool.
            _cursor.close();
            _statement.release();
        }
    }
    
    /**
     * Uses the same row mapping as getFolders, but the query has no placeholders, so nothing is
     * bound.
     */
    @Override
  public List<LanzouFolder>getAllFolders ( )
    {
        String _sql;
        decodeText("");
        _sql = decodeText("");
        final int _argCount = 0;
        RoomSQLiteQuery _statement=RoomSQLiteQuery.acquire(_sql,_argCount);
        int _cursorIndexOfId;
        CacheDatabase __db;
        __db =this.database;
        __db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try
        {
            _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, decodeText(""));
            final int _cursorIndexOfFolderName = CursorUtil.getColumnIndex(_cursor, decodeText(""));
            final int _cursorIndexOfIsFolder = CursorUtil.getColumnIndex(_cursor, decodeText(""));
            final List<LanzouFolder> _result = new ArrayList<LanzouFolder>(_cursor.getCount());
            while (_cursor.moveToNext())
            {
                final LanzouFolder _item = new LanzouFolder();
                final long _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setFolderId(_tmpId);
                final  String _tmpFolderName;
                final boolean _tmp=_cursor.isNull(_cursorIndexOfFolderName);
                if (_tmp)
                {
            _tmpFolderName = null;
                }
                else
                {
            _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
                }
                _item.setFolderName(_tmpFolderName);
          final  boolean _tmpIsFolder;
          final int _tmp_1=_cursor.getInt(_cursorIndexOfIsFolder);
                _tmpIsFolder = _tmp_1 != 0;
                _item.setFolder(_tmpIsFolder);
                _result.add(_item);
            }
            return _result;
        }
        finally
        {
            _cursor.close();
            _statement.release();
        }
    }
    
    @Override
    public void insert(final LanzouFolder entity)
    {
        CacheDatabase __db = this.database;
        __db.assertNotSuspendingTransaction();
        __db = this.database;
        __db.assertNotMainThread();
        __db.internalBeginTransaction();
        try
        {
            // The adapter's insert runs createQuery's SQL with bind filled from this folder. If it
            // throws, setTransactionSuccessful is skipped and endTransaction rolls back.
            insertStatement.insert(entity);
            __db = this.database;
            __db.setTransactionSuccessful();
        }
        finally
        {
            __db = this.database;
            __db.endTransaction();
        }
    }
    
    public LanzouFolderDaoImpl(CacheDatabase __db)
    {
        this.database = __db;
        // bind fills positions 1 to 3 in the order id, name, flag, so the SQL from createQuery
        // must list its placeholders in that same order.
        insertStatement = new EntityInsertAdapter(__db)
        {
            @Override
            public String createQuery()
            {
                return decodeText("");
            }
            
            @Override
            public void bind(SupportSQLiteStatement statement, Object entity)
            {
                final LanzouFolder folder = (LanzouFolder) entity;
        statement.bindLong(1, folder.getFolderId());
                final  String folderName = folder.getFolderName();
                // A null name is bound as SQL NULL, because bindString does not accept null.
                if (folderName == null)
                {
                    statement.bindNull(2);
                }
                else
                {
                    statement.bindString(2, folderName);
                }
                statement.bindLong(3, folder.isFolder() ? 1L : 0L);
            }
        };
        // cacheKey supplies the SQL for the cached delete statement that deleteById borrows
        // through acquire.
        deleteStatement = new LazyCache(__db)
        {
            @Override
            public String cacheKey()
            {
                decodeText("");
                return decodeText("");
            }
        };
    }
}
