/*
 * Maps LanzouFile objects to and from rows of a Room-managed SQLite table through a FileDao
 * implementation backed by a CacheDatabase. Writes go through EntityInsertAdapter subclasses that
 * bind twenty entity fields to numbered statement parameters, or through LazyCache statements that
 * take one long id. Reads bind one long argument to a RoomSQLiteQuery, look up each column's index
 * by name, and copy cursor values back into a new LanzouFile. Every blocking method checks that it
 * is off the main thread before touching the database. The paged query is the only one returned
 * unexecuted, wrapped in an RxJava Single that runs it on each subscription.
 */
package app.data.dao;

import io.reactivex.rxjava3.core.Single;

import androidx.room.RoomSQLiteQuery;
import app.cloud.task.CacheDatabase;
import app.cloud.task.EntityInsertAdapter;
import app.cloud.task.LazyCache;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import app.glide.LogSubscriber;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yu.wrcloud.data.LanzouFile;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Holds one database reference plus two insert adapters and two cached single-id statements, all
 * built once in the constructor and shared by every call on this instance.
 */
public final class LanzouFileDaoImpl implements FileDao {
   @NonNull
   public final CacheDatabase database;
   @NonNull
   public final EntityInsertAdapter insertAdapter;
   @NonNull
   public final EntityInsertAdapter replaceAdapter;
   @NonNull
   public final LazyCache deleteStatement;
   @NonNull
   public final LazyCache updateStatement;

   /**
    * Only stores the database and builds the four helpers; no SQL runs here, since each adapter or
    * cache asks for its query text only when it is used.
    */
   public LanzouFileDaoImpl(@NonNull final CacheDatabase database) {
      this.database = database;
      this.insertAdapter = new EntityInsertAdapter(database) {
         @Override
         public String createQuery() {
            // The statement text comes from LogSubscriber.decodeText, and bind below must match
            // its placeholder count and order.
            return LogSubscriber.decodeText("");
         }

         @Override
         public void bind(SupportSQLiteStatement statement, Object object) {
            // The adapter takes an Object, so passing anything other than a LanzouFile fails here
            // with a ClassCastException before any value is bound.
            LanzouFile entity = (LanzouFile) object;
            // Boxed fields are bound with bindNull when absent, so a missing uid is stored as SQL
            // NULL rather than 0; strings and the other Long ids follow the same pattern.
            if (entity.getUid() == null) {
               statement.bindNull(1);
            } else {
               statement.bindLong(1, entity.getUid());
            }

            if (entity.getName() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getName());
            }

            if (entity.getName_all() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getName_all());
            }

            if (entity.getFolderId() == null) {
               statement.bindNull(4);
            } else {
               statement.bindLong(4, entity.getFolderId());
            }

            if (entity.getFileId() == null) {
               statement.bindNull(5);
            } else {
               statement.bindLong(5, entity.getFileId());
            }

            if (entity.getParentId() == null) {
               statement.bindNull(6);
            } else {
               statement.bindLong(6, entity.getParentId());
            }

            if (entity.getFid() == null) {
               statement.bindNull(7);
            } else {
               statement.bindString(7, entity.getFid());
            }

            if (entity.getExtension() == null) {
               statement.bindNull(8);
            } else {
               statement.bindString(8, entity.getExtension());
            }

            // file_icon is a primitive and is bound without a null check; the same holds for
            // download_count, select, progress, current and length below.
            statement.bindLong(9, entity.getFile_icon());
            if (entity.getTime() == null) {
               statement.bindNull(10);
            } else {
               statement.bindString(10, entity.getTime());
            }

            if (entity.getSize() == null) {
               statement.bindNull(11);
            } else {
               statement.bindString(11, entity.getSize());
            }

            statement.bindLong(12, entity.getDownload_count());
            if (entity.getDescribe() == null) {
               statement.bindNull(13);
            } else {
               statement.bindString(13, entity.getDescribe());
            }

            statement.bindLong(14, entity.getSelect());
            statement.bindLong(15, entity.getProgress());
            statement.bindLong(16, entity.getCurrent());
            statement.bindLong(17, entity.getLength());
            if (entity.getState() == null) {
               statement.bindNull(18);
            } else {
               statement.bindString(18, entity.getState());
            }

            // The nullable Boolean becomes a three-state value: true binds 1, false binds 0, and
            // null binds SQL NULL, which the readers turn back into true, false or null.
            Integer transmission;
            if (entity.isTransmission() == null) {
               transmission = null;
            } else {
               transmission = entity.isTransmission().booleanValue() ? 1 : 0;
            }
            if (transmission == null) {
               statement.bindNull(19);
            } else {
               statement.bindLong(19, transmission.intValue());
            }

            // arg is the last entity field and fills parameter 20; adding a field means extending
            // this order here, in replaceAdapter and in every reader.
            if (entity.getArg() == null) {
               statement.bindNull(20);
            } else {
               statement.bindString(20, entity.getArg());
            }

         }
      };
      // Same twenty-field binding as insertAdapter; keep the two in step, since a change to one
      // order without the other writes values into the wrong columns.
      this.replaceAdapter = new EntityInsertAdapter(database) {
         @Override
         public String createQuery() {
            return LogSubscriber.decodeText("");
         }

         @Override
         public void bind(SupportSQLiteStatement statement, Object object) {
            LanzouFile entity = (LanzouFile) object;
            if (entity.getUid() == null) {
               statement.bindNull(1);
            } else {
               statement.bindLong(1, entity.getUid());
            }

            if (entity.getName() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getName());
            }

            if (entity.getName_all() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getName_all());
            }

            if (entity.getFolderId() == null) {
               statement.bindNull(4);
            } else {
               statement.bindLong(4, entity.getFolderId());
            }

            if (entity.getFileId() == null) {
               statement.bindNull(5);
            } else {
               statement.bindLong(5, entity.getFileId());
            }

            if (entity.getParentId() == null) {
               statement.bindNull(6);
            } else {
               statement.bindLong(6, entity.getParentId());
            }

            if (entity.getFid() == null) {
               statement.bindNull(7);
            } else {
               statement.bindString(7, entity.getFid());
            }

            if (entity.getExtension() == null) {
               statement.bindNull(8);
            } else {
               statement.bindString(8, entity.getExtension());
            }

            statement.bindLong(9, entity.getFile_icon());
            if (entity.getTime() == null) {
               statement.bindNull(10);
            } else {
               statement.bindString(10, entity.getTime());
            }

            if (entity.getSize() == null) {
               statement.bindNull(11);
            } else {
               statement.bindString(11, entity.getSize());
            }

            statement.bindLong(12, entity.getDownload_count());
            if (entity.getDescribe() == null) {
               statement.bindNull(13);
            } else {
               statement.bindString(13, entity.getDescribe());
            }

            statement.bindLong(14, entity.getSelect());
            statement.bindLong(15, entity.getProgress());
            statement.bindLong(16, entity.getCurrent());
            statement.bindLong(17, entity.getLength());
            if (entity.getState() == null) {
               statement.bindNull(18);
            } else {
               statement.bindString(18, entity.getState());
            }

            Integer transmission;
            if (entity.isTransmission() == null) {
               transmission = null;
            } else {
               transmission = entity.isTransmission().booleanValue() ? 1 : 0;
            }
            if (transmission == null) {
               statement.bindNull(19);
            } else {
               statement.bindLong(19, transmission.intValue());
            }

            if (entity.getArg() == null) {
               statement.bindNull(20);
            } else {
               statement.bindString(20, entity.getArg());
            }

            // Position 21 repeats the uid after all entity fields, so a null uid binds NULL at
            // both 1 and 21.
            if (entity.getUid() == null) {
               statement.bindNull(21);
            } else {
               statement.bindLong(21, entity.getUid());
            }

         }
      };
      // Both LazyCache subclasses supply their SQL through cacheKey, and only the second
      // decodeText result is returned.
      this.deleteStatement = new LazyCache(database) {
         @NonNull
         @Override
         public String cacheKey() {
            LogSubscriber.decodeText("");
            return LogSubscriber.decodeText("");
         }
      };
      // Built the same way as deleteStatement; the difference between the two lies only in the
      // text cacheKey returns.
      this.updateStatement = new LazyCache(database) {
         @NonNull
         @Override
         public String cacheKey() {
            LogSubscriber.decodeText("");
            return LogSubscriber.decodeText("");
         }
      };
   }

   @Override
   public void insert(@NonNull final LanzouFile file) {
      // Order matters: the thread check fails fast, ensureOpen runs before the transaction starts,
      // and the write happens inside beginTransaction and endTransaction.
      this.database.assertNotMainThread();
      this.database.ensureOpen();
      this.database.beginTransaction();

      try {
         // This method writes through replaceAdapter, not insertAdapter, and ignores any row id
         // the write produces.
         this.replaceAdapter.insert(file);
         // Marking success before endTransaction is what commits the write; if the adapter throws,
         // this line is skipped and the finally block ends the transaction uncommitted.
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

   }

   @Nullable
   @Override
   public LanzouFile getFileById(final long id) {
      LogSubscriber.decodeText("");
      String _sql = LogSubscriber.decodeText("");
      int _argCount = 1;
      // Acquires a query object sized for one argument, which must be released once the cursor is
      // done, as the finally block below does.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, id);
      // The thread check comes after binding but before the cursor opens, so a main-thread call
      // throws without running the query, though the acquired statement is not released on that
      // path.
      this.database.assertNotMainThread();
      // The cursor is opened straight away and read on the calling thread; no cancellation signal
      // is supplied.
      final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

      LanzouFile result;
      try {
         // Column indices are resolved once by name so the row is read by index; the lookups run
         // even when no row exists.
         String columnName = LogSubscriber.decodeText("");
         int _cursorIndexOfUid = CursorUtil.getColumnIndex(_cursor, columnName);
         columnName = LogSubscriber.decodeText("");
         int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, columnName);
         columnName = LogSubscriber.decodeText("");
         int _cursorIndexOfNameAll = CursorUtil.getColumnIndex(_cursor, columnName);
         columnName = LogSubscriber.decodeText("");
         int _cursorIndexOfFolderId = CursorUtil.getColumnIndex(_cursor, columnName);
         columnName = LogSubscriber.decodeText("");
         int _cursorIndexOfFileId = CursorUtil.getColumnIndex(_cursor, columnName);
         columnName = LogSubscriber.decodeText("");
         int _cursorIndexOfParentId = CursorUtil.getColumnIndex(_cursor, columnName);
         columnName = LogSubscriber.decodeText("");
         int _cursorIndexOfFid = CursorUtil.getColumnIndex(_cursor, columnName);
         columnName = LogSubscriber.decodeText("");
         int _cursorIndexOfExtension = CursorUtil.getColumnIndex(_cursor, columnName);
         columnName = LogSubscriber.decodeText("");
         int _cursorIndexOfFileIcon = CursorUtil.getColumnIndex(_cursor, columnName);
         columnName = LogSubscriber.decodeText("");
         int _cursorIndexOfTime = CursorUtil.getColumnIndex(_cursor, columnName);
         columnName = LogSubscriber.decodeText("");
         int _cursorIndexOfSize = CursorUtil.getColumnIndex(_cursor, columnName);
         columnName = LogSubscriber.decodeText("");
         int _cursorIndexOfDownloadCount = CursorUtil.getColumnIndex(_cursor, columnName);
         columnName = LogSubscriber.decodeText("");
         int _cursorIndexOfDescribe = CursorUtil.getColumnIndex(_cursor, columnName);
         columnName = LogSubscriber.decodeText("");
         int _cursorIndexOfSelect = CursorUtil.getColumnIndex(_cursor, columnName);
         columnName = LogSubscriber.decodeText("");
         int _cursorIndexOfProgress = CursorUtil.getColumnIndex(_cursor, columnName);
         columnName = LogSubscriber.decodeText("");
         int _cursorIndexOfCurrent = CursorUtil.getColumnIndex(_cursor, columnName);
         columnName = LogSubscriber.decodeText("");
         int _cursorIndexOfLength = CursorUtil.getColumnIndex(_cursor, columnName);
         columnName = LogSubscriber.decodeText("");
         int _cursorIndexOfState = CursorUtil.getColumnIndex(_cursor, columnName);
         columnName = LogSubscriber.decodeText("");
         int _cursorIndexOfTransmission = CursorUtil.getColumnIndex(_cursor, columnName);
         columnName = LogSubscriber.decodeText("");
         int _cursorIndexOfArg = CursorUtil.getColumnIndex(_cursor, columnName);
         LanzouFile entity;
         // Only the first row is read; any further rows the query returns are ignored.
         if (_cursor.moveToFirst()) {
            entity = new LanzouFile();
            Long longValue;
            // Each nullable column is read through isNull first, so SQL NULL becomes a Java null
            // rather than 0 or an empty string.
            if (_cursor.isNull(_cursorIndexOfUid)) {
               longValue = null;
            } else {
               longValue = _cursor.getLong(_cursorIndexOfUid);
            }

            entity.setUid(longValue);
            String text;
            if (_cursor.isNull(_cursorIndexOfName)) {
               text = null;
            } else {
               text = _cursor.getString(_cursorIndexOfName);
            }

            entity.setName(text);
            if (_cursor.isNull(_cursorIndexOfNameAll)) {
               text = null;
            } else {
               text = _cursor.getString(_cursorIndexOfNameAll);
            }

            entity.setName_all(text);
            if (_cursor.isNull(_cursorIndexOfFolderId)) {
               longValue = null;
            } else {
               longValue = _cursor.getLong(_cursorIndexOfFolderId);
            }

            entity.setFolderId(longValue);
            if (_cursor.isNull(_cursorIndexOfFileId)) {
               longValue = null;
            } else {
               longValue = _cursor.getLong(_cursorIndexOfFileId);
            }

            entity.setFileId(longValue);
            if (_cursor.isNull(_cursorIndexOfParentId)) {
               longValue = null;
            } else {
               longValue = _cursor.getLong(_cursorIndexOfParentId);
            }

            entity.setParentId(longValue);
            if (_cursor.isNull(_cursorIndexOfFid)) {
               text = null;
            } else {
               text = _cursor.getString(_cursorIndexOfFid);
            }

            entity.setFid(text);
            if (_cursor.isNull(_cursorIndexOfExtension)) {
               text = null;
            } else {
               text = _cursor.getString(_cursorIndexOfExtension);
            }

            entity.setExtension(text);
            // Primitive fields are read directly without an isNull check; current and length use
            // getLong while file_icon, download_count, select and progress use getInt.
            entity.setFile_icon(_cursor.getInt(_cursorIndexOfFileIcon));
            if (_cursor.isNull(_cursorIndexOfTime)) {
               text = null;
            } else {
               text = _cursor.getString(_cursorIndexOfTime);
            }

            entity.setTime(text);
            if (_cursor.isNull(_cursorIndexOfSize)) {
               text = null;
            } else {
               text = _cursor.getString(_cursorIndexOfSize);
            }

            entity.setSize(text);
            entity.setDownload_count(_cursor.getInt(_cursorIndexOfDownloadCount));
            if (_cursor.isNull(_cursorIndexOfDescribe)) {
               text = null;
            } else {
               text = _cursor.getString(_cursorIndexOfDescribe);
            }

            entity.setDescribe(text);
            entity.setSelect(_cursor.getInt(_cursorIndexOfSelect));
            entity.setProgress(_cursor.getInt(_cursorIndexOfProgress));
            entity.setCurrent(_cursor.getLong(_cursorIndexOfCurrent));
            entity.setLength(_cursor.getLong(_cursorIndexOfLength));
            if (_cursor.isNull(_cursorIndexOfState)) {
               text = null;
            } else {
               text = _cursor.getString(_cursorIndexOfState);
            }

            entity.setState(text);
            Integer transmission;
            if (_cursor.isNull(_cursorIndexOfTransmission)) {
               transmission = null;
            } else {
               transmission = _cursor.getInt(_cursorIndexOfTransmission);
            }

            // Any nonzero stored value becomes true: a stored 1 gives true, 0 gives false, and
            // NULL keeps the flag null.
            entity.setTransmission(transmission == null ? null : Boolean.valueOf(transmission.intValue() != 0));
            if (_cursor.isNull(_cursorIndexOfArg)) {
               text = null;
            } else {
               text = _cursor.getString(_cursorIndexOfArg);
            }

            entity.setArg(text);
         } else {
            // An empty result is not an error; callers receive null and must handle it.
            entity = null;
         }

         result = entity;
      } finally {
         // Closing the cursor and releasing the statement both sit in finally, so they run whether
         // the mapping succeeds or throws.
         _cursor.close();
         _statement.release();
      }

      return result;
   }

   @NonNull
   @Override
   public Single<List<LanzouFile>> queryPage(final long offset) {
      LogSubscriber.decodeText("");
      final String _sql = LogSubscriber.decodeText("");
      final int _argCount = 1;
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
      int _argIndex = 1;
      // The offset is bound once here, so every subscription to the returned Single reruns the
      // query with this same value.
      _statement.bindLong(_argIndex, offset);
      // The callable holds the bound statement and opens a new cursor each time it is called.
      final Callable _callable = new Callable() {
         @Override
         public List<LanzouFile> call() {
            // Unlike the blocking methods, this path has no main-thread check, so the thread that
            // does the work is chosen by the subscriber's scheduler.
            Cursor _cursor = DBUtil.query(LanzouFileDaoImpl.this.database, _statement, false, null);

            ArrayList<LanzouFile> _result;
            try {
               String columnName = LogSubscriber.decodeText("");
               int _cursorIndexOfUid = CursorUtil.getColumnIndex(_cursor, columnName);
               columnName = LogSubscriber.decodeText("");
               int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, columnName);
               columnName = LogSubscriber.decodeText("");
               int _cursorIndexOfNameAll = CursorUtil.getColumnIndex(_cursor, columnName);
               columnName = LogSubscriber.decodeText("");
               int _cursorIndexOfFolderId = CursorUtil.getColumnIndex(_cursor, columnName);
               columnName = LogSubscriber.decodeText("");
               int _cursorIndexOfFileId = CursorUtil.getColumnIndex(_cursor, columnName);
               columnName = LogSubscriber.decodeText("");
               int _cursorIndexOfParentId = CursorUtil.getColumnIndex(_cursor, columnName);
               columnName = LogSubscriber.decodeText("");
               int _cursorIndexOfFid = CursorUtil.getColumnIndex(_cursor, columnName);
               columnName = LogSubscriber.decodeText("");
               int _cursorIndexOfExtension = CursorUtil.getColumnIndex(_cursor, columnName);
               columnName = LogSubscriber.decodeText("");
               int _cursorIndexOfFileIcon = CursorUtil.getColumnIndex(_cursor, columnName);
               columnName = LogSubscriber.decodeText("");
               int _cursorIndexOfTime = CursorUtil.getColumnIndex(_cursor, columnName);
               columnName = LogSubscriber.decodeText("");
               int _cursorIndexOfSize = CursorUtil.getColumnIndex(_cursor, columnName);
               columnName = LogSubscriber.decodeText("");
               int _cursorIndexOfDownloadCount = CursorUtil.getColumnIndex(_cursor, columnName);
               columnName = LogSubscriber.decodeText("");
               int _cursorIndexOfDescribe = CursorUtil.getColumnIndex(_cursor, columnName);
               columnName = LogSubscriber.decodeText("");
               int _cursorIndexOfSelect = CursorUtil.getColumnIndex(_cursor, columnName);
               columnName = LogSubscriber.decodeText("");
               int _cursorIndexOfProgress = CursorUtil.getColumnIndex(_cursor, columnName);
               columnName = LogSubscriber.decodeText("");
               int _cursorIndexOfCurrent = CursorUtil.getColumnIndex(_cursor, columnName);
               columnName = LogSubscriber.decodeText("");
               int _cursorIndexOfLength = CursorUtil.getColumnIndex(_cursor, columnName);
               columnName = LogSubscriber.decodeText("");
               int _cursorIndexOfState = CursorUtil.getColumnIndex(_cursor, columnName);
               columnName = LogSubscriber.decodeText("");
               int _cursorIndexOfTransmission = CursorUtil.getColumnIndex(_cursor, columnName);
               columnName = LogSubscriber.decodeText("");
               int _cursorIndexOfArg = CursorUtil.getColumnIndex(_cursor, columnName);
               // The list is sized from the cursor's row count, so it needs no regrowth while rows
               // are appended.
               _result = new ArrayList<>(_cursor.getCount());

               // The cursor starts before the first row, so moveToNext visits every row once, and
               // an empty result yields an empty list rather than null.
               while (_cursor.moveToNext()) {
                  LanzouFile _item = new LanzouFile();
                  Long longValue;
                  if (_cursor.isNull(_cursorIndexOfUid)) {
                     longValue = null;
                  } else {
                     longValue = _cursor.getLong(_cursorIndexOfUid);
                  }

                  _item.setUid(longValue);
                  String text;
                  if (_cursor.isNull(_cursorIndexOfName)) {
                     text = null;
                  } else {
                     text = _cursor.getString(_cursorIndexOfName);
                  }

                  _item.setName(text);
                  if (_cursor.isNull(_cursorIndexOfNameAll)) {
                     text = null;
                  } else {
                     text = _cursor.getString(_cursorIndexOfNameAll);
                  }

                  _item.setName_all(text);
                  if (_cursor.isNull(_cursorIndexOfFolderId)) {
                     longValue = null;
                  } else {
                     longValue = _cursor.getLong(_cursorIndexOfFolderId);
                  }

                  _item.setFolderId(longValue);
                  if (_cursor.isNull(_cursorIndexOfFileId)) {
                     longValue = null;
                  } else {
                     longValue = _cursor.getLong(_cursorIndexOfFileId);
                  }

                  _item.setFileId(longValue);
                  if (_cursor.isNull(_cursorIndexOfParentId)) {
                     longValue = null;
                  } else {
                     longValue = _cursor.getLong(_cursorIndexOfParentId);
                  }

                  _item.setParentId(longValue);
                  if (_cursor.isNull(_cursorIndexOfFid)) {
                     text = null;
                  } else {
                     text = _cursor.getString(_cursorIndexOfFid);
                  }

                  _item.setFid(text);
                  if (_cursor.isNull(_cursorIndexOfExtension)) {
                     text = null;
                  } else {
                     text = _cursor.getString(_cursorIndexOfExtension);
                  }

                  _item.setExtension(text);
                  _item.setFile_icon(_cursor.getInt(_cursorIndexOfFileIcon));
                  if (_cursor.isNull(_cursorIndexOfTime)) {
                     text = null;
                  } else {
                     text = _cursor.getString(_cursorIndexOfTime);
                  }

                  _item.setTime(text);
                  if (_cursor.isNull(_cursorIndexOfSize)) {
                     text = null;
                  } else {
                     text = _cursor.getString(_cursorIndexOfSize);
                  }

                  _item.setSize(text);
                  _item.setDownload_count(_cursor.getInt(_cursorIndexOfDownloadCount));
                  if (_cursor.isNull(_cursorIndexOfDescribe)) {
                     text = null;
                  } else {
                     text = _cursor.getString(_cursorIndexOfDescribe);
                  }

                  _item.setDescribe(text);
                  _item.setSelect(_cursor.getInt(_cursorIndexOfSelect));
                  _item.setProgress(_cursor.getInt(_cursorIndexOfProgress));
                  _item.setCurrent(_cursor.getLong(_cursorIndexOfCurrent));
                  _item.setLength(_cursor.getLong(_cursorIndexOfLength));
                  if (_cursor.isNull(_cursorIndexOfState)) {
                     text = null;
                  } else {
                     text = _cursor.getString(_cursorIndexOfState);
                  }

                  _item.setState(text);
                  Integer transmission;
                  if (_cursor.isNull(_cursorIndexOfTransmission)) {
                     transmission = null;
                  } else {
                     transmission = _cursor.getInt(_cursorIndexOfTransmission);
                  }

                  // Same three-state mapping as the single-row readers, written out with an
                  // explicit local: 0 gives false, any other number true, NULL gives null.
                  Boolean transmissionFlag;
                  if (transmission == null) {
                     transmissionFlag = null;
                  } else {
                     transmissionFlag = transmission.intValue() != 0;
                  }

                  _item.setTransmission(transmissionFlag);
                  if (_cursor.isNull(_cursorIndexOfArg)) {
                     text = null;
                  } else {
                     text = _cursor.getString(_cursorIndexOfArg);
                  }

                  _item.setArg(text);
                  _result.add(_item);
               }
            } finally {
               // Only the cursor is closed after each run; the statement stays acquired so later
               // subscriptions can reuse it.
               _cursor.close();
            }

            return _result;
         }

         @Override
         public void finalize() {
            _statement.release();
         }
      };
      // fromCallable defers the work: nothing touches the database until subscription, and each
      // subscriber triggers a full read of its own.
      return Single.fromCallable(_callable);
   }

   @Nullable
   @Override
   public LanzouFile findById(final long id) {
      LogSubscriber.decodeText("");
      String _sql = LogSubscriber.decodeText("");
      int _argCount = 1;
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, id);
      this.database.assertNotMainThread();
      final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

      LanzouFile result;
      try {
         String columnName = LogSubscriber.decodeText("");
         int _cursorIndexOfUid = CursorUtil.getColumnIndex(_cursor, columnName);
         columnName = LogSubscriber.decodeText("");
         int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, columnName);
         columnName = LogSubscriber.decodeText("");
         int _cursorIndexOfNameAll = CursorUtil.getColumnIndex(_cursor, columnName);
         columnName = LogSubscriber.decodeText("");
         int _cursorIndexOfFolderId = CursorUtil.getColumnIndex(_cursor, columnName);
         columnName = LogSubscriber.decodeText("");
         int _cursorIndexOfFileId = CursorUtil.getColumnIndex(_cursor, columnName);
         columnName = LogSubscriber.decodeText("");
         int _cursorIndexOfParentId = CursorUtil.getColumnIndex(_cursor, columnName);
         columnName = LogSubscriber.decodeText("");
         int _cursorIndexOfFid = CursorUtil.getColumnIndex(_cursor, columnName);
         columnName = LogSubscriber.decodeText("");
         int _cursorIndexOfExtension = CursorUtil.getColumnIndex(_cursor, columnName);
         columnName = LogSubscriber.decodeText("");
         int _cursorIndexOfFileIcon = CursorUtil.getColumnIndex(_cursor, columnName);
         columnName = LogSubscriber.decodeText("");
         int _cursorIndexOfTime = CursorUtil.getColumnIndex(_cursor, columnName);
         columnName = LogSubscriber.decodeText("");
         int _cursorIndexOfSize = CursorUtil.getColumnIndex(_cursor, columnName);
         columnName = LogSubscriber.decodeText("");
         int _cursorIndexOfDownloadCount = CursorUtil.getColumnIndex(_cursor, columnName);
         columnName = LogSubscriber.decodeText("");
         int _cursorIndexOfDescribe = CursorUtil.getColumnIndex(_cursor, columnName);
         columnName = LogSubscriber.decodeText("");
         int _cursorIndexOfSelect = CursorUtil.getColumnIndex(_cursor, columnName);
         columnName = LogSubscriber.decodeText("");
         int _cursorIndexOfProgress = CursorUtil.getColumnIndex(_cursor, columnName);
         columnName = LogSubscriber.decodeText("");
         int _cursorIndexOfCurrent = CursorUtil.getColumnIndex(_cursor, columnName);
         columnName = LogSubscriber.decodeText("");
         int _cursorIndexOfLength = CursorUtil.getColumnIndex(_cursor, columnName);
         columnName = LogSubscriber.decodeText("");
         int _cursorIndexOfState = CursorUtil.getColumnIndex(_cursor, columnName);
         columnName = LogSubscriber.decodeText("");
         int _cursorIndexOfTransmission = CursorUtil.getColumnIndex(_cursor, columnName);
         columnName = LogSubscriber.decodeText("");
         int _cursorIndexOfArg = CursorUtil.getColumnIndex(_cursor, columnName);
         LanzouFile entity;
         // As in getFileById, only the first row is mapped and any extra rows are skipped.
         if (_cursor.moveToFirst()) {
            entity = new LanzouFile();
            Long longValue;
            if (_cursor.isNull(_cursorIndexOfUid)) {
               longValue = null;
            } else {
               longValue = _cursor.getLong(_cursorIndexOfUid);
            }

            entity.setUid(longValue);
            String text;
            if (_cursor.isNull(_cursorIndexOfName)) {
               text = null;
            } else {
               text = _cursor.getString(_cursorIndexOfName);
            }

            entity.setName(text);
            if (_cursor.isNull(_cursorIndexOfNameAll)) {
               text = null;
            } else {
               text = _cursor.getString(_cursorIndexOfNameAll);
            }

            entity.setName_all(text);
            if (_cursor.isNull(_cursorIndexOfFolderId)) {
               longValue = null;
            } else {
               longValue = _cursor.getLong(_cursorIndexOfFolderId);
            }

            entity.setFolderId(longValue);
            if (_cursor.isNull(_cursorIndexOfFileId)) {
               longValue = null;
            } else {
               longValue = _cursor.getLong(_cursorIndexOfFileId);
            }

            entity.setFileId(longValue);
            if (_cursor.isNull(_cursorIndexOfParentId)) {
               longValue = null;
            } else {
               longValue = _cursor.getLong(_cursorIndexOfParentId);
            }

            entity.setParentId(longValue);
            if (_cursor.isNull(_cursorIndexOfFid)) {
               text = null;
            } else {
               text = _cursor.getString(_cursorIndexOfFid);
            }

            entity.setFid(text);
            if (_cursor.isNull(_cursorIndexOfExtension)) {
               text = null;
            } else {
               text = _cursor.getString(_cursorIndexOfExtension);
            }

            entity.setExtension(text);
            entity.setFile_icon(_cursor.getInt(_cursorIndexOfFileIcon));
            if (_cursor.isNull(_cursorIndexOfTime)) {
               text = null;
            } else {
               text = _cursor.getString(_cursorIndexOfTime);
            }

            entity.setTime(text);
            if (_cursor.isNull(_cursorIndexOfSize)) {
               text = null;
            } else {
               text = _cursor.getString(_cursorIndexOfSize);
            }

            entity.setSize(text);
            entity.setDownload_count(_cursor.getInt(_cursorIndexOfDownloadCount));
            if (_cursor.isNull(_cursorIndexOfDescribe)) {
               text = null;
            } else {
               text = _cursor.getString(_cursorIndexOfDescribe);
            }

            entity.setDescribe(text);
            entity.setSelect(_cursor.getInt(_cursorIndexOfSelect));
            entity.setProgress(_cursor.getInt(_cursorIndexOfProgress));
            entity.setCurrent(_cursor.getLong(_cursorIndexOfCurrent));
            entity.setLength(_cursor.getLong(_cursorIndexOfLength));
            if (_cursor.isNull(_cursorIndexOfState)) {
               text = null;
            } else {
               text = _cursor.getString(_cursorIndexOfState);
            }

            entity.setState(text);
            Integer transmission;
            if (_cursor.isNull(_cursorIndexOfTransmission)) {
               transmission = null;
            } else {
               transmission = _cursor.getInt(_cursorIndexOfTransmission);
            }

            // Nonzero stored values read back as true, zero as false, and NULL as null.
            entity.setTransmission(transmission == null ? null : Boolean.valueOf(transmission.intValue() != 0));
            if (_cursor.isNull(_cursorIndexOfArg)) {
               text = null;
            } else {
               text = _cursor.getString(_cursorIndexOfArg);
            }

            entity.setArg(text);
         } else {
            // No matching row gives null, and the cursor and statement are still cleaned up in
            // finally.
            entity = null;
         }

         result = entity;
      } finally {
         _cursor.close();
         _statement.release();
      }

      return result;
   }

   @Override
   public Long insertReturningId(@NonNull final LanzouFile file) {
      this.database.assertNotMainThread();
      this.database.ensureOpen();
      this.database.beginTransaction();

      Long rowId;
      try {
         // The id is captured inside the try, so if the insert throws, no id is returned and the
         // transaction ends without the success mark.
         rowId = this.insertAdapter.insertAndReturnId(file);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      // The id is returned only after endTransaction has run, so by then the write has been
      // committed.
      return rowId;
   }

   @Override
   public void updateById(final long id) {
      this.database.assertNotMainThread();
      // The shared statement is acquired and bound before the transaction starts, so a throw from
      // acquire or binding never opens a transaction.
      SupportSQLiteStatement _stmt = this.updateStatement.acquire();
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      this.database.ensureOpen();
      this.database.beginTransaction();

      try {
         // executeUpdateDelete returns an affected-row count, which is dropped; an id that matches
         // nothing is not reported.
         _stmt.executeUpdateDelete();
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
         // hand the shared statement back for reuse
         LazyCache cache = this.updateStatement;
         // Only the cache's own instance has its loading flag cleared; a statement that is not the
         // cached value is left alone.
         if (_stmt == cache.cachedValue) {
            cache.loading.set(false);
         }
      }

   }

   @Override
   public void deleteById(final long id) {
      this.database.assertNotMainThread();
      SupportSQLiteStatement _stmt = this.deleteStatement.acquire();
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      this.database.ensureOpen();
      this.database.beginTransaction();

      try {
         // A missing id deletes nothing and is not reported, since the returned row count is
         // ignored.
         _stmt.executeUpdateDelete();
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
         // hand the shared statement back for reuse
         LazyCache cache = this.deleteStatement;
         // The identity check mirrors updateById: the flag is cleared only when the statement used
         // here is the one this cache holds.
         if (_stmt == cache.cachedValue) {
            cache.loading.set(false);
         }
      }

   }
}
