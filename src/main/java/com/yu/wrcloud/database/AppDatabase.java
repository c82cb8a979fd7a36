/*
 * Builds the single Room database by hand inside a synchronized lazy getter, following the steps a
 * Room builder takes. getInstance checks the name and context, builds a DatabaseConfiguration,
 * then loads and initializes the generated implementation by reflection. It then matches required
 * auto-migration specs and type converters against the provided ones, registers auto migrations
 * and applies the journal mode. The instance field is set only after every step succeeds, so any
 * exception leaves it null and the next call starts over.
 */
package com.yu.wrcloud.database;

import app.data.dao.ThreadDao;
import app.data.dao.FileDao;
import app.data.dao.LanzouFolderDao;
import app.data.dao.SearchFileDao;
import androidx.arch.core.executor.ArchTaskExecutor;
import app.glide.LogSubscriber;
import app.cloud.task.CacheDatabase;
import androidx.room.DatabaseConfiguration;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.yu.wrcloud.WrApplication;

import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executor;

public abstract class AppDatabase extends CacheDatabase {

    public abstract LanzouFolderDao getFolderDao();

    public abstract FileDao getFileDao();

    public abstract SearchFileDao getSearchFileDao();

    public abstract ThreadDao getThreadDao();

    public static AppDatabase instance;

    /**
     * Synchronized on the class, so concurrent first calls cannot build two databases; later calls
     * return the cached instance.
     */
    public static synchronized AppDatabase getInstance() {
        if (instance == null) {
            final Context context = WrApplication.appContext;
            // The file name comes from LogSubscriber.decodeText; a result that is blank after
            // trimming is rejected before any other work.
            String name = LogSubscriber.decodeText("");
            if (name.trim().length() == 0) {
                throw new IllegalArgumentException("Cannot build a database with null or empty name."
                        + " If you are trying to create an in memory"
                        + " database, use Room.inMemoryDatabaseBuilder");
            }
            // Starts empty; auto migrations found further down are added into this same container
            // through configuration.migrationContainer.
            MigrationContainer migrations = new MigrationContainer();

            if (context == null) {
                throw new IllegalArgumentException("Cannot provide null context for the database.");
            }

            final Executor executor = ArchTaskExecutor.getIOThreadExecutor();
            // Configure sqlite open helper factory.
            FrameworkSQLiteOpenHelperFactory factory = new FrameworkSQLiteOpenHelperFactory();

            // Create the configuration
            ActivityManager activityManager;
            // The assignment inside the journal-mode test fetches the ActivityManager and
            // null-checks it in one expression, and the short-circuit OR keeps isLowRamDevice from
            // being called on null.
            DatabaseConfiguration configuration = new DatabaseConfiguration(
                    context,
                    name,
                    factory,
                    migrations,
                    null,
                    true,
                    // Write-ahead logging (3) unless the device is low on memory or unknown
                    (activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)) == null
                            || activityManager.isLowRamDevice() ? JournalMode.TRUNCATE : JournalMode.WRITE_AHEAD_LOGGING,
                    executor,
                    executor,
                    null,
					false,
                    true,
                    null,
                    null,
                    null,
                    null,
                    null,
                    Collections.emptyList(),
                    Collections.emptyList());

            // Create an instance of the generated database and initialize it.
            AppDatabase db;
            final String canonicalName = AppDatabase.class.getCanonicalName();
            final String packageNameStr = AppDatabase.class.getPackage().getName();
            // Strips the package prefix and its dot, turns any dots left by nesting into
            // underscores and adds _Impl; for com.yu.wrcloud.database.AppDatabase this gives
            // AppDatabase_Impl.
            final String implClassName = canonicalName.substring(packageNameStr.isEmpty() ? 0 : packageNameStr.length() + 1).replace('.', '_') + "_Impl";
			try {
            // Adds the package back, giving com.yu.wrcloud.database.AppDatabase_Impl.
            final String fullClassName = packageNameStr.isEmpty() ? implClassName : packageNameStr + "." + implClassName;
            final Class<AppDatabase> implClass;
			// Loads and initializes the class with AppDatabase's own class loader, and newInstance
			// then calls its no-argument constructor.
			implClass = (Class<AppDatabase>) Class.forName(fullClassName, true, AppDatabase.class.getClassLoader());
			db = implClass.newInstance();
			} catch (ClassNotFoundException e) {
            // Each reflection failure is rethrown as an unchecked RuntimeException, so callers of
            // getInstance handle no checked exceptions.
            throw new RuntimeException("cannot find implementation for "
                    + AppDatabase.class.getCanonicalName() + ". " + implClassName
                    + " does not exist");
			} catch (IllegalAccessException e) {
            throw new RuntimeException("Cannot access the constructor"
                    + AppDatabase.class.getCanonicalName());
			} catch (InstantiationException e) {
            throw new RuntimeException("Failed to create an instance of "
                    + AppDatabase.class.getCanonicalName());
			}
            // Hands the configuration to the new instance; the open helper used further down comes
            // from this call.
            db.init(configuration);

            // Setup java auto migrations if any
            Set<Class<? extends AutoMigrationSpec>> requiredAutoMigrationSpecs = db.getRequiredAutoMigrationSpecs();
            // Records which provided spec indexes were matched, so unmatched ones can be rejected
            // after the loop.
            BitSet usedSpecs = new BitSet();
            for (Class<? extends AutoMigrationSpec> spec : requiredAutoMigrationSpecs) {
                int foundIndex = -1;
                // Scans from the last index down and takes the first provided spec whose class is
                // the required type or a subtype; if indexes 0 and 2 both match, index 2 is chosen
                // and marked.
                for (int providedIndex = configuration.autoMigrationSpecs.size() - 1; providedIndex >= 0; providedIndex--) {
                    Object provided = configuration.autoMigrationSpecs.get(providedIndex);
                    if (spec.isAssignableFrom(provided.getClass())) {
                        foundIndex = providedIndex;
                        usedSpecs.set(foundIndex);
                        break;
                    }
                }
                if (foundIndex < 0) {
                    throw new IllegalArgumentException("A required auto migration spec (" + spec.getCanonicalName() + ") is missing in the database configuration.");
                }
                // Stores the chosen instance under its required class, and getAutoMigrations
                // builds the migrations from this map.
                db.getAutoMigrationSpecs().put(spec, configuration.autoMigrationSpecs.get(foundIndex));
            }

            // Every provided spec must have been claimed by some required one; a leftover index
            // means an extra spec and stops the build.
            for (int providedIndex = configuration.autoMigrationSpecs.size() - 1; providedIndex >= 0; providedIndex--) {
                if (!usedSpecs.get(providedIndex)) {
                    throw new IllegalArgumentException("Unexpected auto migration specs found. "
                            + "Annotate AutoMigrationSpec implementation with "
                            + "@ProvidedAutoMigrationSpec annotation or remove this spec from the "
                            + "builder.");
                }
            }

            // Register each auto migration unless one is already registered for its start and end version
            List<Migration> autoMigrationList = db.getAutoMigrations(db.getAutoMigrationSpecs());
            // An auto migration is added only when its start and end pair has no entry yet, so
            // migrations already in the container take precedence.
            for (Migration mig : autoMigrationList) {
                Map<Integer, Map<Integer, Migration>> registered = configuration.migrationContainer.getMigrations();
                if (!registered.containsKey(mig.startVersion) || !registered.get(mig.startVersion).containsKey(mig.endVersion)) {
                    MigrationContainer container = configuration.migrationContainer;
                    Migration[] added = {mig};
                    // Runs exactly once, over a one-element array that holds the current
                    // migration.
                    for (int addedIndex = 0; addedIndex < 1; addedIndex++) {
                        Migration next = added[addedIndex];
                        Map<Integer, Map<Integer, Migration>> migrationsByStart = container.getMigrations();
                        Integer version = 0;
                        // the start version keys the outer map, the end version the inner one
                        version = next.startVersion;
                        // For a migration from 1 to 2, the inner map under key 1 is fetched or
                        // created here, and the migration is then stored in it under key 2.
                        Map<Integer, Migration> targets = migrationsByStart.get(version);
                        if (targets == null) {
                            targets = new TreeMap<>();
                            migrationsByStart.put(version, targets);
                        }
                        version = next.endVersion;
                        // An existing entry for the same pair is logged under the ROOM tag and
                        // then replaced.
                        Migration previous = targets.get(version);
                        if (previous != null) {
                            Log.w("ROOM", "Overriding migration " + previous + " with " + next);
                        }
                        targets.put(version, next);
                    }
                }
            }
            boolean wal;
            // Applies the configured journal mode to the open helper, enabling write-ahead logging
            // only when that mode was chosen.
            wal = configuration.journalMode == JournalMode.WRITE_AHEAD_LOGGING;
            db.getOpenHelper().setWriteAheadLoggingEnabled(wal);

            // Setup room types converters if any
            Map<Class<?>, List<Class<?>>> requiredConverters = db.getRequiredTypeConverters();
            // Uses the same matching scheme as the specs: each converter class that a DAO needs
            // must match a provided converter instance, and every provided converter must be used.
            BitSet usedConverters = new BitSet();
            for (Map.Entry<Class<?>, List<Class<?>>> entry : requiredConverters.entrySet()) {
                Class<?> daoName = entry.getKey();
                for (Class<?> converter : entry.getValue()) {
                    int foundIndex = -1;
                    // A converter shared by several DAOs marks the same index again, so one
                    // provided converter can serve them all.
                    for (int providedIndex = configuration.typeConverters.size() - 1; providedIndex >= 0; providedIndex--) {
                        Object provided = configuration.typeConverters.get(providedIndex);
                        if (converter.isAssignableFrom(provided.getClass())) {
                            foundIndex = providedIndex;
                            usedConverters.set(foundIndex);
                            break;
                        }
                    }
                    if (foundIndex < 0) {
                        throw new IllegalArgumentException("A required type converter (" + converter + ") for" + " " + daoName.getCanonicalName() + " is missing in the database configuration.");
                    }
                }
            }

            for (int providedIndex = configuration.typeConverters.size() - 1; providedIndex >= 0; providedIndex--) {
                Object converter = configuration.typeConverters.get(providedIndex);
                if (!usedConverters.get(providedIndex)) {
                    throw new IllegalArgumentException("Unexpected type converter " + converter + ". Annotate TypeConverter class with @ProvidedTypeConverter annotation or remove this converter from the builder.");
                }
            }

            // Reached only when no step threw, so later calls skip the build.
            instance = db;
        }
        return instance;
    }
}
