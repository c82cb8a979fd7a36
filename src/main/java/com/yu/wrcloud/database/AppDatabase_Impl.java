/*
 * Builds and checks the SQLite schema for a Room database and hands out its data access objects.
 * Room calls createOpenHelper to get a helper whose callback creates tables on first use, checks
 * four tables against the columns Room expects, and starts change tracking on each open.
 * createInvalidationTracker names the four tables that observers can watch. The four DAO getters
 * each build their object once, on first call, and share the instance between threads. All table
 * names, column names, column types, SQL text and schema hashes come from
 * LogSubscriber.decodeText.
 */
package com.yu.wrcloud.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;
import androidx.room.InvalidationTracker;
import app.data.dao.ThreadDao;
import app.data.dao.FileDao;
import app.data.dao.LanzouFolderDaoImpl;
import app.data.dao.LanzouFolderDao;
import app.data.dao.LanzouFileDaoImpl;
import app.data.dao.SearchFileDao;
import app.data.dao.SearchFileDaoImpl;
import app.data.dao.ThreadDaoImpl;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import app.glide.LogSubscriber;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.util.TableInfo;

/**
 * Concrete Room database whose DAOs are all created against this instance, so they share its
 * connection, open helper and invalidation tracker.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Holds the cached DAO once a getter has built it. It is volatile so the unlocked null check in
  // the getter sees a fully built object.
  public volatile SearchFileDao searchFileDao;

  // Cached thread DAO, filled on the first call to getThreadDao and reused after that.
  public volatile ThreadDao threadDao;

  // Cached file DAO, filled with a LanzouFileDaoImpl on the first call to getFileDao.
  public volatile FileDao fileDao;

  // Cached folder DAO, filled on the first call to getFolderDao.
  public volatile LanzouFolderDao folderDao;

  // Called by Room when the database is built. The callback set up here drives table creation,
  // schema checks and the open hook, and the helper returned wraps the platform SQLite open
  // helper.
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 1 passed to Delegate is the schema version the callback reports. The two decoded strings
    // passed at the end of this constructor call are the identity hash and the legacy hash, which
    // RoomOpenHelper compares with the ones stored in the database file.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void onCreate(SupportSQLiteDatabase db) {
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
      }

      // Runs each time a connection opens. The handle has to be stored before the tracker starts,
      // because the tracker runs its setup through the database.
      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        mDatabase = db;
        // Starts the invalidation tracker on this connection so that writes to the tracked tables
        // reach observers. Without this call, observable queries would never refresh.
        internalInitInvalidationTracker(db);
      }

      // Runs once, when the database file is created. The six statements run one after another,
      // each through its own execSQL call, in the order listed.
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL(LogSubscriber.decodeText(""));
        db.execSQL(LogSubscriber.decodeText(""));
        db.execSQL(LogSubscriber.decodeText(""));
        db.execSQL(LogSubscriber.decodeText(""));
        db.execSQL(LogSubscriber.decodeText(""));
        db.execSQL(LogSubscriber.decodeText(""));
      }

      // Compares each expected table with what is actually on disk. It stops at the first table
      // that differs and returns false with a message, so a table later in the list is not checked
      // once an earlier one fails. RoomOpenHelper turns a false result into an exception.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each table found in the database must match the expected columns exactly.
        final HashMap<String, TableInfo.Column> _columnsLanzouFilesLanzouCacheEntity = new HashMap<String, TableInfo.Column>(20);
        // This table has 20 columns, matching the initial capacity. Only this first column is the
        // key. Six columns, the ones with true in the third argument, must be NOT NULL.
        _columnsLanzouFilesLanzouCacheEntity.put(LogSubscriber.decodeText(""), new TableInfo.Column(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""), false, 1, null, 1));
        _columnsLanzouFilesLanzouCacheEntity.put(LogSubscriber.decodeText(""), new TableInfo.Column(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""), false, 0, null, 1));
        _columnsLanzouFilesLanzouCacheEntity.put(LogSubscriber.decodeText(""), new TableInfo.Column(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""), false, 0, null, 1));
        _columnsLanzouFilesLanzouCacheEntity.put(LogSubscriber.decodeText(""), new TableInfo.Column(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""), false, 0, null, 1));
        _columnsLanzouFilesLanzouCacheEntity.put(LogSubscriber.decodeText(""), new TableInfo.Column(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""), false, 0, null, 1));
        _columnsLanzouFilesLanzouCacheEntity.put(LogSubscriber.decodeText(""), new TableInfo.Column(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""), false, 0, null, 1));
        _columnsLanzouFilesLanzouCacheEntity.put(LogSubscriber.decodeText(""), new TableInfo.Column(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""), false, 0, null, 1));
        _columnsLanzouFilesLanzouCacheEntity.put(LogSubscriber.decodeText(""), new TableInfo.Column(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""), false, 0, null, 1));
        _columnsLanzouFilesLanzouCacheEntity.put(LogSubscriber.decodeText(""), new TableInfo.Column(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""), true, 0, null, 1));
        _columnsLanzouFilesLanzouCacheEntity.put(LogSubscriber.decodeText(""), new TableInfo.Column(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""), false, 0, null, 1));
        _columnsLanzouFilesLanzouCacheEntity.put(LogSubscriber.decodeText(""), new TableInfo.Column(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""), false, 0, null, 1));
        _columnsLanzouFilesLanzouCacheEntity.put(LogSubscriber.decodeText(""), new TableInfo.Column(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""), true, 0, null, 1));
        _columnsLanzouFilesLanzouCacheEntity.put(LogSubscriber.decodeText(""), new TableInfo.Column(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""), false, 0, null, 1));
        _columnsLanzouFilesLanzouCacheEntity.put(LogSubscriber.decodeText(""), new TableInfo.Column(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""), true, 0, null, 1));
        _columnsLanzouFilesLanzouCacheEntity.put(LogSubscriber.decodeText(""), new TableInfo.Column(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""), true, 0, null, 1));
        _columnsLanzouFilesLanzouCacheEntity.put(LogSubscriber.decodeText(""), new TableInfo.Column(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""), true, 0, null, 1));
        _columnsLanzouFilesLanzouCacheEntity.put(LogSubscriber.decodeText(""), new TableInfo.Column(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""), true, 0, null, 1));
        _columnsLanzouFilesLanzouCacheEntity.put(LogSubscriber.decodeText(""), new TableInfo.Column(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""), false, 0, null, 1));
        _columnsLanzouFilesLanzouCacheEntity.put(LogSubscriber.decodeText(""), new TableInfo.Column(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""), false, 0, null, 1));
        _columnsLanzouFilesLanzouCacheEntity.put(LogSubscriber.decodeText(""), new TableInfo.Column(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""), false, 0, null, 1));
        // This table expects no foreign keys and no indices. Empty sets still take part in equals,
        // so a foreign key or index added on disk would fail the check.
        final HashSet<TableInfo.ForeignKey> _foreignKeysLanzouFilesLanzouCacheEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLanzouFilesLanzouCacheEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLanzouFilesLanzouCacheEntity = new TableInfo(LogSubscriber.decodeText(""), _columnsLanzouFilesLanzouCacheEntity, _foreignKeysLanzouFilesLanzouCacheEntity, _indicesLanzouFilesLanzouCacheEntity);
        final TableInfo _existingLanzouFilesLanzouCacheEntity = TableInfo.read(_db, LogSubscriber.decodeText(""));
        // TableInfo.equals compares the table name, the columns, the foreign keys and the indices.
        // A different type, a different not-null flag or a different key position in any one
        // column makes the whole table count as a mismatch.
        if (! _infoLanzouFilesLanzouCacheEntity.equals(_existingLanzouFilesLanzouCacheEntity)) {
          // The message joins decoded text with the expected description and the found
          // description, so a failure report shows both side by side.
          return new RoomOpenHelper.ValidationResult(false, LogSubscriber.decodeText("") + _infoLanzouFilesLanzouCacheEntity + LogSubscriber.decodeText("") + _existingLanzouFilesLanzouCacheEntity);
        }
        // This table has 6 columns. Every column is NOT NULL, and the first one is the single key
        // column.
        final HashMap<String, TableInfo.Column> _columnsDownloadsDownloadCacheEntity = new HashMap<String, TableInfo.Column>(6);
        _columnsDownloadsDownloadCacheEntity.put(LogSubscriber.decodeText(""), new TableInfo.Column(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""), true, 1, null, 1));
        _columnsDownloadsDownloadCacheEntity.put(LogSubscriber.decodeText(""), new TableInfo.Column(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""), true, 0, null, 1));
        _columnsDownloadsDownloadCacheEntity.put(LogSubscriber.decodeText(""), new TableInfo.Column(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""), true, 0, null, 1));
        _columnsDownloadsDownloadCacheEntity.put(LogSubscriber.decodeText(""), new TableInfo.Column(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""), true, 0, null, 1));
        _columnsDownloadsDownloadCacheEntity.put(LogSubscriber.decodeText(""), new TableInfo.Column(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""), true, 0, null, 1));
        _columnsDownloadsDownloadCacheEntity.put(LogSubscriber.decodeText(""), new TableInfo.Column(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""), true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadsDownloadCacheEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloadsDownloadCacheEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownloadsDownloadCacheEntity = new TableInfo(LogSubscriber.decodeText(""), _columnsDownloadsDownloadCacheEntity, _foreignKeysDownloadsDownloadCacheEntity, _indicesDownloadsDownloadCacheEntity);
        final TableInfo _existingDownloadsDownloadCacheEntity = TableInfo.read(_db, LogSubscriber.decodeText(""));
        if (! _infoDownloadsDownloadCacheEntity.equals(_existingDownloadsDownloadCacheEntity)) {
          return new RoomOpenHelper.ValidationResult(false, LogSubscriber.decodeText("") + _infoDownloadsDownloadCacheEntity + LogSubscriber.decodeText("") + _existingDownloadsDownloadCacheEntity);
        }
        // This table has 3 columns. The first is the NOT NULL key, the second may be null, and the
        // third must be NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsFilesFileEntity = new HashMap<String, TableInfo.Column>(3);
        _columnsFilesFileEntity.put(LogSubscriber.decodeText(""), new TableInfo.Column(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""), true, 1, null, 1));
        _columnsFilesFileEntity.put(LogSubscriber.decodeText(""), new TableInfo.Column(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""), false, 0, null, 1));
        _columnsFilesFileEntity.put(LogSubscriber.decodeText(""), new TableInfo.Column(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""), true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFilesFileEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFilesFileEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFilesFileEntity = new TableInfo(LogSubscriber.decodeText(""), _columnsFilesFileEntity, _foreignKeysFilesFileEntity, _indicesFilesFileEntity);
        final TableInfo _existingFilesFileEntity = TableInfo.read(_db, LogSubscriber.decodeText(""));
        if (! _infoFilesFileEntity.equals(_existingFilesFileEntity)) {
          return new RoomOpenHelper.ValidationResult(false, LogSubscriber.decodeText("") + _infoFilesFileEntity + LogSubscriber.decodeText("") + _existingFilesFileEntity);
        }
        // This table has 21 columns, one more than the first table. Seven of them, the key column
        // among them, are NOT NULL. Because the map is keyed by column name, two columns that
        // decode to the same name would leave only the later entry, and the capacity count would
        // then overstate the size.
        final HashMap<String, TableInfo.Column> _columnsFtsFtsLFilesEntity = new HashMap<String, TableInfo.Column>(21);
        _columnsFtsFtsLFilesEntity.put(LogSubscriber.decodeText(""), new TableInfo.Column(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""), true, 1, null, 1));
        _columnsFtsFtsLFilesEntity.put(LogSubscriber.decodeText(""), new TableInfo.Column(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""), false, 0, null, 1));
        _columnsFtsFtsLFilesEntity.put(LogSubscriber.decodeText(""), new TableInfo.Column(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""), false, 0, null, 1));
        _columnsFtsFtsLFilesEntity.put(LogSubscriber.decodeText(""), new TableInfo.Column(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""), false, 0, null, 1));
        _columnsFtsFtsLFilesEntity.put(LogSubscriber.decodeText(""), new TableInfo.Column(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""), false, 0, null, 1));
        _columnsFtsFtsLFilesEntity.put(LogSubscriber.decodeText(""), new TableInfo.Column(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""), false, 0, null, 1));
        _columnsFtsFtsLFilesEntity.put(LogSubscriber.decodeText(""), new TableInfo.Column(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""), false, 0, null, 1));
        _columnsFtsFtsLFilesEntity.put(LogSubscriber.decodeText(""), new TableInfo.Column(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""), false, 0, null, 1));
        _columnsFtsFtsLFilesEntity.put(LogSubscriber.decodeText(""), new TableInfo.Column(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""), false, 0, null, 1));
        _columnsFtsFtsLFilesEntity.put(LogSubscriber.decodeText(""), new TableInfo.Column(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""), true, 0, null, 1));
        _columnsFtsFtsLFilesEntity.put(LogSubscriber.decodeText(""), new TableInfo.Column(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""), false, 0, null, 1));
        _columnsFtsFtsLFilesEntity.put(LogSubscriber.decodeText(""), new TableInfo.Column(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""), false, 0, null, 1));
        _columnsFtsFtsLFilesEntity.put(LogSubscriber.decodeText(""), new TableInfo.Column(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""), true, 0, null, 1));
        _columnsFtsFtsLFilesEntity.put(LogSubscriber.decodeText(""), new TableInfo.Column(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""), false, 0, null, 1));
        _columnsFtsFtsLFilesEntity.put(LogSubscriber.decodeText(""), new TableInfo.Column(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""), true, 0, null, 1));
        _columnsFtsFtsLFilesEntity.put(LogSubscriber.decodeText(""), new TableInfo.Column(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""), true, 0, null, 1));
        _columnsFtsFtsLFilesEntity.put(LogSubscriber.decodeText(""), new TableInfo.Column(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""), true, 0, null, 1));
        _columnsFtsFtsLFilesEntity.put(LogSubscriber.decodeText(""), new TableInfo.Column(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""), true, 0, null, 1));
        _columnsFtsFtsLFilesEntity.put(LogSubscriber.decodeText(""), new TableInfo.Column(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""), false, 0, null, 1));
        _columnsFtsFtsLFilesEntity.put(LogSubscriber.decodeText(""), new TableInfo.Column(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""), false, 0, null, 1));
        _columnsFtsFtsLFilesEntity.put(LogSubscriber.decodeText(""), new TableInfo.Column(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""), false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFtsFtsLFilesEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFtsFtsLFilesEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFtsFtsLFilesEntity = new TableInfo(LogSubscriber.decodeText(""), _columnsFtsFtsLFilesEntity, _foreignKeysFtsFtsLFilesEntity, _indicesFtsFtsLFilesEntity);
        final TableInfo _existingFtsFtsLFilesEntity = TableInfo.read(_db, LogSubscriber.decodeText(""));
        if (! _infoFtsFtsLFilesEntity.equals(_existingFtsFtsLFilesEntity)) {
          return new RoomOpenHelper.ValidationResult(false, LogSubscriber.decodeText("") + _infoFtsFtsLFilesEntity + LogSubscriber.decodeText("") + _existingFtsFtsLFilesEntity);
        }
        // This is reached only when all four tables match. A null message is allowed because the
        // result is valid.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, LogSubscriber.decodeText(""), LogSubscriber.decodeText(""));
    // The context and name are read from the configuration Room was built with. With a null name,
    // SQLiteOpenHelper opens an in-memory database instead of a file.
    final Context _context = config.context;
    final String _name = config.name;
    // The callback above is already built at this point, but no helper exists yet. A missing
    // context therefore fails here, before any SQLite object is made.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    return new FrameworkSQLiteOpenHelper(_context, _name, _openCallback, false);
  }

  @Override
  public void clearAllTables() {
    // Nothing calls it; the table names it would clear are hidden.
    throw new UnsupportedOperationException();
  }

  // Tells Room which tables observers may watch. The empty shadow map means no watched name is
  // mapped to a backing content table. The empty view map means no view is expanded into the
  // tables beneath it. The four decoded names are tracked exactly as given.
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, LogSubscriber.decodeText(""),LogSubscriber.decodeText(""),LogSubscriber.decodeText(""),LogSubscriber.decodeText(""));
  }

  // Lists, for each DAO interface, the type converter classes it needs. Every list is empty, so
  // Room expects no converters to be supplied for these DAOs.
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SearchFileDao.class, Collections.emptyList());
    _typeConvertersMap.put(LanzouFolderDao.class, Collections.emptyList());
    _typeConvertersMap.put(ThreadDao.class, Collections.emptyList());
    _typeConvertersMap.put(FileDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  // Returns an empty set, so the builder does not need any auto-migration spec instances to be
  // supplied.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // The spec map is ignored and an empty list comes back, so no auto-migrations are added to the
  // migrations given to the builder.
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  // Uses double-checked lazy creation. The unlocked read is fast once the DAO exists. The check
  // inside the lock stops two threads that both saw null from each building their own instance.
  @Override
  public SearchFileDao getSearchFileDao() {
    if (searchFileDao != null) {
      return searchFileDao;
    } else {
      // All four getters lock on this database object, so creating one DAO briefly blocks the
      // first-time creation of the others.
      synchronized(this) {
        if(searchFileDao == null) {
          searchFileDao = new SearchFileDaoImpl(this);
        }
        return searchFileDao;
      }
    }
  }

  // Same pattern as getSearchFileDao: it returns the cached ThreadDaoImpl, or builds it under the
  // lock on first use.
  @Override
  public ThreadDao getThreadDao() {
    if (threadDao != null) {
      return threadDao;
    } else {
      synchronized(this) {
        if(threadDao == null) {
          threadDao = new ThreadDaoImpl(this);
        }
        return threadDao;
      }
    }
  }

  // Same double-checked pattern. The instance built here is a LanzouFileDaoImpl, and it is
  // returned as a FileDao.
  @Override
  public FileDao getFileDao() {
    if (fileDao != null) {
      return fileDao;
    } else {
      synchronized(this) {
        if(fileDao == null) {
          fileDao = new LanzouFileDaoImpl(this);
        }
        return fileDao;
      }
    }
  }

  // Same double-checked pattern. It builds a LanzouFolderDaoImpl tied to this database on the
  // first call and returns that same object on every later call.
  @Override
  public LanzouFolderDao getFolderDao() {
    if (folderDao != null) {
      return folderDao;
    } else {
      synchronized(this) {
        if(folderDao == null) {
          folderDao = new LanzouFolderDaoImpl(this);
        }
        return folderDao;
      }
    }
  }
}
