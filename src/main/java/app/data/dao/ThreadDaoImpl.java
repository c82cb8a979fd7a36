/*
 * Stores and reads download thread records through a Room-style database. Each write method checks
 * it is off the main thread, opens a transaction, runs a statement and marks success before ending
 * it, so a thrown exception skips the success mark. Inserts and updates bind all six entity fields
 * through adapter objects built once in the constructor. The two id-keyed writes reuse statements
 * held in LazyCache instances and hand them back afterwards. Reads build a one-argument pooled
 * query per call and map the first matching row back into a Thread.
 */
package app.data.dao;

import app.cloud.task.CacheDatabase;
import app.cloud.task.EntityInsertAdapter;
import app.cloud.task.LazyCache;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import app.glide.LogSubscriber;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import com.yu.wrcloud.data.download.Thread;

public final class ThreadDaoImpl implements ThreadDao {
   public final CacheDatabase database;

   public final EntityInsertAdapter insertAdapter;

   /**
    * Each LazyCache holds one statement that is reused across calls; deleteById and resetById bind
    * a single id into it before each run.
    */
   public final LazyCache deleteStatement;

   public final LazyCache clearStatement;

   public final EntityInsertAdapter updateAdapter;

   public ThreadDaoImpl(CacheDatabase database) {
      this.database = database;
      this.insertAdapter = new EntityInsertAdapter(database) {
         @Override
         public void bind(SupportSQLiteStatement statement, Object item) {
            // Binds the Thread fields in the order id, uid, folder id, current, length, index to
            // placeholders 1 through 6, so the query text must list its columns in that same
            // order.
            Thread entity = (Thread) item;
            statement.bindLong(1, entity.getId());
            statement.bindLong(2, entity.getUid());
            statement.bindLong(3, entity.getFolderId());
            statement.bindLong(4, entity.getCurrent());
            statement.bindLong(5, entity.getLength());
            statement.bindLong(6, entity.getIndex());
         }

         @Override
         public String createQuery() {
            return LogSubscriber.decodeText("");
         }
      };
      this.updateAdapter = new EntityInsertAdapter(database) {
         @Override
         public void bind(SupportSQLiteStatement statement, Object item) {
            Thread entity = (Thread) item;
            statement.bindLong(1, entity.getId());
            statement.bindLong(2, entity.getUid());
            statement.bindLong(3, entity.getFolderId());
            statement.bindLong(4, entity.getCurrent());
            statement.bindLong(5, entity.getLength());
            statement.bindLong(6, entity.getIndex());
            // The id is bound a second time in position 7, so the update statement needs seven
            // placeholders, with the last one taking the same id as the first.
            statement.bindLong(7, entity.getId());
         }

         @Override
         public String createQuery() {
            return LogSubscriber.decodeText("");
         }
      };
      this.deleteStatement = new LazyCache(database) {
         @Override
         public String cacheKey() {
            LogSubscriber.decodeText("");
            return LogSubscriber.decodeText("");
         }
      };
      this.clearStatement = new LazyCache(database) {
         @Override
         public String cacheKey() {
            LogSubscriber.decodeText("");
            return LogSubscriber.decodeText("");
         }
      };
   }

   @Override
   public Long insert(Thread thread) {
      long _result;
      this.database.assertNotMainThread();
      CacheDatabase __db = this.database;
      __db.beginTransaction();

      try {
         // insertAndReturnId yields the new row id as a primitive long, which is boxed into the
         // Long return value.
         _result = this.insertAdapter.insertAndReturnId(thread);
         // Marking success before endTransaction is what lets the insert persist; if the adapter
         // throws, this line is skipped and the transaction ends without it.
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return _result;
   }

   @Override
   public void deleteById(long id) {
      LazyCache statementCache = this.deleteStatement;
      this.database.assertNotMainThread();
      // The cached statement is shared between calls, so its single placeholder is rebound on
      // every call before it executes.
      SupportSQLiteStatement _stmt = statementCache.acquire();
      _stmt.bindLong(1, id);
      CacheDatabase __db = this.database;
      __db.beginTransaction();

      try {
         _stmt.executeUpdateDelete();
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
         // Hands the statement back to its cache: the loading flag is cleared only when the
         // statement is the cached instance. This runs in the finally block, so an exception still
         // releases it.
         LazyCache cache = this.deleteStatement;
         if(_stmt == cache.cachedValue) {
            cache.loading.set(false);
         }

      }

   }

   @Override
   public void resetById(long id) {
      LazyCache statementCache = this.clearStatement;
      this.database.assertNotMainThread();
      SupportSQLiteStatement _stmt = statementCache.acquire();
      _stmt.bindLong(1, id);
      CacheDatabase __db = this.database;
      __db.beginTransaction();

      try {
         _stmt.executeUpdateDelete();
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
         LazyCache cache = this.clearStatement;
         // Same release step as in deleteById, applied to the statement taken from clearStatement.
         if(_stmt == cache.cachedValue) {
            cache.loading.set(false);
         }

      }

   }

   @Override
   public Thread getById(long id) {
      LogSubscriber.decodeText("");
      String _sql = LogSubscriber.decodeText("");
      // Pooled query sized for one argument; it is released in the finally block so the pooled
      // slot is returned even when reading the cursor fails.
      RoomSQLiteQuery _internalStmt = RoomSQLiteQuery.acquire(_sql, 1);
      _internalStmt.bindLong(1, id);
      this.database.assertNotMainThread();
      CacheDatabase __db = this.database;
      Thread _result = null;
      // The false flag skips copying the cursor, and null passes no cancellation signal.
      Cursor _cursor = DBUtil.query(__db, _internalStmt, false, null);

      try {
         // Each column index is looked up by name and throws if the column is absent, so a schema
         // mismatch fails here instead of reading the wrong data.
         int _columnIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, LogSubscriber.decodeText(""));
         int _columnIndexOfThreadUid = CursorUtil.getColumnIndexOrThrow(_cursor, LogSubscriber.decodeText(""));
         int _columnIndexOfThreadFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, LogSubscriber.decodeText(""));
         int _columnIndexOfThreadCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, LogSubscriber.decodeText(""));
         int _columnIndexOfThreadLength = CursorUtil.getColumnIndexOrThrow(_cursor, LogSubscriber.decodeText(""));
         int _columnIndexOfThreadIndex = CursorUtil.getColumnIndexOrThrow(_cursor, LogSubscriber.decodeText(""));
         // Only the first row is read; with no row, _result stays null and the method returns
         // null.
         if(_cursor.moveToFirst()) {
            _result = new Thread();
            _result.setId(_cursor.getLong(_columnIndexOfThreadId));
            _result.setUid(_cursor.getLong(_columnIndexOfThreadUid));
            _result.setFolderId(_cursor.getLong(_columnIndexOfThreadFolderId));
            _result.setCurrent(_cursor.getLong(_columnIndexOfThreadCurrent));
            _result.setLength(_cursor.getLong(_columnIndexOfThreadLength));
            _result.setIndex(_cursor.getLong(_columnIndexOfThreadIndex));
         }
      } finally {
         _cursor.close();
         _internalStmt.release();
      }

      return _result;
   }

   @Override
   public void update(Thread thread) {
      this.database.assertNotMainThread();
      CacheDatabase __db = this.database;
      __db.beginTransaction();

      try {
         // The update adapter binds seven values, with the id repeated last, and runs inside the
         // same begin, mark, end transaction pattern as insert.
         this.updateAdapter.insert(thread);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

   }
}
